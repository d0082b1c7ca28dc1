// Stand-in for the ByteDance short-drama SDK's widget (IDJXWidget): its fragment, and its release.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();

    void destroy();
}
