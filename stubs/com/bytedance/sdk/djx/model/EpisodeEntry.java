// Stand-in for the ByteDance short-drama SDK's episode type EpisodeEntry: only named by the first commit's
// EpisodeStatusData, which reads nothing from it.
package com.bytedance.sdk.djx.model;

public final class EpisodeEntry {
}
