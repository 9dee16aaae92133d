// Stand-in for the ByteDance APM crash SDK (com.apm.insight) IUploadCallback: told whether a crash report that the
// app handed in (a Dart crash) was uploaded.
package com.apm.insight;

public interface IUploadCallback {
    void afterUpload(boolean success);
}
