// Stand-in for an ad request: carries nothing, since no ad service is reached.
package com.google.ads;

public class AdRequest {
}
