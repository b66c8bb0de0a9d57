package com.huawei.hms.network.file.download.api;

import com.huawei.hms.network.file.api.Request;

/**
 * Stand-in for HMS Network Kit's download request (the kit is not served): with an optional
 * SHA-256 the downloaded file must match.
 */
public class GetRequest extends Request {
    private final String sha256;

    GetRequest(Builder builder) {
        super(builder);
        sha256 = builder.sha256;
    }

    public String getSha256() {
        return sha256;
    }

    public static class Builder extends Request.Builder<GetRequest, Builder> {
        private String sha256;

        public Builder sha256(String sha256) {
            this.sha256 = sha256;
            return this;
        }

        @Override
        public GetRequest build() {
            return new GetRequest(this);
        }
    }
}
