package com.huawei.hms.support.api.consent;

public final class R {
}
