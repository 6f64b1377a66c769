// Stand-in for the Facebook Audience Network SDK: loads no ads.
package com.facebook.ads;

/** An Audience Network ad, as handed to the listeners. */
public interface Ad {
}
