// Stand-in for the HMS Core class Api: names an HMS API that a client adds, with its options type.
package com.huawei.hms.api;

public class Api<O extends Api.ApiOptions> {
    private final String apiName;

    public Api(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }

    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {
        }

        interface HasOptions extends ApiOptions {
        }

        interface Optional extends HasOptions, NotRequiredOptions {
        }
    }
}
