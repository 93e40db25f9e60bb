// Stand-in for the IronSource ad SDK, which is not rebuilt here: an ad error.
package com.ironsource.mediationsdk.logger;

/**
 * Carries no code or message, unlike the SDK class with getErrorCode and getErrorMessage.
 */
public class IronSourceError {
}
