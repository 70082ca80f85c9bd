/*
 * Asks a remote update endpoint about the given version, sent as a query parameter, and reports
 * whether the first line of the reply differs from that version.
 */
package com.zalrebex.islandfortress.pkg;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

public class UpdateNotifier
{
	String version;
	//------------------------------------	
	public UpdateNotifier(String app_version)
	{
		version = app_version;
	}
	//------------------------------------	
	public boolean CheckUpdates()
	{
		URL url = null;
		
		try
		{
			url = new URL("http://updates.example/update.php?version=" + version);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		try (BufferedInputStream response_buffered_input_stream = new BufferedInputStream(url.openStream());
				DataInputStream response_data_input_stream = new DataInputStream(response_buffered_input_stream))
		{
			// Only the first line of the reply is compared.
			String response = response_data_input_stream.readLine();
			
			// an empty response means no update information
			if(response != null && !response.contentEquals(version))
				return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// Returns false when the reply has no line, when the line matches the version exactly, or
		// when reading fails.
		return false;
	}
}
