// Stand-in for the uni-app SDK's module base class: the host sets the instance it runs in.
package io.dcloud.feature.uniapp.common;

public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
