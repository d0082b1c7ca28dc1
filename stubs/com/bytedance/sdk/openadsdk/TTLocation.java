// Stand-in for the ByteDance ad SDK's location type (TTLocation): the app only names the type
// (its controller returns none).
package com.bytedance.sdk.openadsdk;

public final class TTLocation {
}
