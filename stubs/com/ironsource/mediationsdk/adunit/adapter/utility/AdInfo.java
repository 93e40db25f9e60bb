// Stand-in for the IronSource ad SDK, which is not rebuilt here: details of a shown ad.
package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * Holds no data; the SDK's AdInfo carries details such as the ad network and revenue.
 */
public class AdInfo {
}
