/*
 * Immutable-by-convention snapshot of application metadata (name, version, channel, region, device
 * model, tags and similar strings), built through the nested mutable Builder. A caller fills the
 * Builder via chained setters or by assigning its public fields, then calls build(), which copies
 * every field into a new AppConfig. The resulting fields are also public, so nothing stops later
 * reassignment. A factory path, getInstance, hands construction to AppConfigFactory instead.
 */
package app.log;

import config.AppConfigFactory;

public class AppConfig {
    public String appName;
    public String versionName;
    public String channel;
    public String region;
    public String deviceModel;
    public String buildNumber;
    public String packageName;
    public String abVersion;
    public String[] tags;
    public String userAgent;
    public String extraInfo;

    /**
     * Private, so instances come only from Builder.build() or from whatever AppConfigFactory does.
     * Each value is copied by reference. The tags array is therefore shared with the builder, and
     * changing its elements afterwards shows up in both objects. Fields the builder never set stay
     * null here.
     */
    private AppConfig(Builder builder) {
        appName = builder.appName;
        channel = builder.channel;
        deviceModel = builder.deviceModel;
        tags = builder.tags;
        region = builder.region;
        versionName = builder.versionName;
        buildNumber = builder.buildNumber;
        packageName = builder.packageName;
        abVersion = builder.abVersion;
        userAgent = builder.userAgent;
        extraInfo = builder.extraInfo;
    }


    /**
     * Delegates entirely to AppConfigFactory.create; which configuration each type value yields,
     * and whether it is cached, is decided there.
     */
    public static AppConfig getInstance(int type) {
        return AppConfigFactory.create(type);
    }


    public String getVersionName() {
        return versionName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getAbVersion() {
        return abVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns the internal array itself, so element changes made by the caller alter this config.
     */
    public String[] getTags() {
        return tags;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Collects values for one AppConfig. Every setter returns this for chaining. build() may be
     * called repeatedly, and each call yields a new AppConfig holding the builder's values at that
     * moment.
     */
    public static class Builder {
        // appName is the application's name.
        public String appName;

        // channel is the application's channel.
        public String channel;

        // tags
        public String[] tags;

        public String region;

        /**
         * Version name
         */
        public String versionName;

        /**
         * The mobile phone model.
         */
        public String deviceModel;

        public String buildNumber;

        /**
         * User Agent String
         */
        public String userAgent;

        /**
         * Has no setter; assign this public field directly before build() if it is needed.
         */
        public String packageName;

        public String abVersion;

        /**
         * Has no setter either; set the field directly, or it remains null in the built config.
         */
        public String extraInfo;

        /**
         * Passes this builder to the private constructor, which reads every field once. Later
         * builder changes do not affect configs already built, except through the shared tags
         * array.
         */
        public AppConfig build() {
            return new AppConfig(this);
        }


        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;

        }

        public Builder setAbVersion(String abVersion) {
            this.abVersion = abVersion;
            return this;

        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;

        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setBuildNumber(String buildNumber) {
            this.buildNumber = buildNumber;
            return this;
        }


        /**
         * Sets name.
         *
         * @param mAppName the app name
         */
        public Builder setAppName(String mAppName) {
            appName = mAppName;
            return this;
        }

        /**
         * Sets channel.
         *
         * @param mChannel the m channel
         */
        public Builder setChannel(String mChannel) {
            channel = mChannel;
            return this;
        }

        /**
         * Sets m custom tags.
         *
         * @param mCustomTags the m custom tags
         */
        public Builder setTags(String[] mCustomTags) {
            // Stores the caller's array reference without copying it.
            tags = mCustomTags;
            return this;
        }

        /**
         * Sets region.
         *
         * @param region the region
         * @return the region
         */
        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }
    }
}
