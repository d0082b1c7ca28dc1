package app.log;

import androidx.annotation.Nullable;

import engine.AppLogRegistry;
import engine.TextUtil;

public final class ConfigResolver {


    /**
     * Resolves the {@link AppLogApi} registered under the given name.
     *
     * @return an {@link AppLogApi}, or null if the name is empty
     */
    @Nullable
    public static AppLogApi resolveConfig(String instanceName) {
        if (((TextUtil.Checker) null).isEmpty(instanceName)) {
            return null;
        }

        // The lookup result is returned as is; no instance is created here.
        AppLogApi instance = AppLogRegistry.find(instanceName);
        return instance;
    }
}
