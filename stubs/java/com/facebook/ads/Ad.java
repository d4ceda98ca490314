// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not to be had here.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad, which declares destroy and getPlacementId.
 */
public interface Ad {
}
