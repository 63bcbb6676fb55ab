// Stand-in for the protection SDK, which is not served (see GameProtect).
package com.bytedance.gameprotect;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserConfig {
    private final Map<String, Object> values;

    private UserConfig(Map<String, Object> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder(Context context, String appId) {
            values.put("appId", appId);
        }

        public Builder setProductFlavor(String productFlavor) {
            values.put("flavor", productFlavor);
            return this;
        }

        public Builder setRegion(int region) {
            values.put("region", region);
            return this;
        }

        public Builder setSandbox(boolean sandbox) {
            values.put("sandbox", sandbox);
            return this;
        }

        public Builder setUsePacketChannel(boolean usePacketChannel) {
            values.put("packetChannel", usePacketChannel);
            return this;
        }

        public UserConfig build() {
            return new UserConfig(values);
        }
    }
}
