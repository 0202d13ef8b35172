/* Stand-in for the Audience Network SDK, which this build cannot have: nothing is downloaded or shown and no callback fires. */
package com.facebook.ads;

public interface Ad {
}
