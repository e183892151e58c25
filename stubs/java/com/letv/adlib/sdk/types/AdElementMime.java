// Stand-in for the ad SDK's ad element (Letv's ad service is not available here); the stand-in
// SDK never has an ad, so no element is ever made.
package com.letv.adlib.sdk.types;

public class AdElementMime {
}
