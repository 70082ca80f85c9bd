// Stand-in for AndEngine GLES1's LevelLoader: SAX-parses an XML asset and hands each element, in file order, to the loader registered for its name.
package org.anddev.andengine.level;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LevelLoader {
    public interface IEntityLoader {
        void onLoadEntity(String pEntityName, Attributes pAttributes);
    }

    private final Map<String, IEntityLoader> mEntityLoaders = new HashMap<String, IEntityLoader>();
    private String mAssetBasePath = "";

    public void setAssetBasePath(final String pAssetBasePath) {
        this.mAssetBasePath = pAssetBasePath;
    }

    public void registerEntityLoader(final String pEntityName, final IEntityLoader pEntityLoader) {
        this.mEntityLoaders.put(pEntityName, pEntityLoader);
    }

    public void loadLevelFromAsset(final Context pContext, final String pAssetPath) throws IOException {
        try (InputStream in = pContext.getAssets().open(this.mAssetBasePath + pAssetPath)) {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                @Override
                public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) {
                    final IEntityLoader loader = LevelLoader.this.mEntityLoaders.get(pQualifiedName);
                    if (loader != null) {
                        loader.onLoadEntity(pQualifiedName, pAttributes);
                    }
                }
            });
        } catch (final SAXException | ParserConfigurationException e) {
            throw new IOException(e);
        }
    }
}
