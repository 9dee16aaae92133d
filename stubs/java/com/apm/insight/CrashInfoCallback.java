// Stand-in for the ByteDance APM crash SDK (com.apm.insight) CrashInfoCallback: hands the files to upload with a crash of a type.
package com.apm.insight;

import java.io.File;

public interface CrashInfoCallback {
    File[] crashFileList(CrashType crashType);
}
