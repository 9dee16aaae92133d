// Stand-in for the HVI ability SDK class HsfFileProvider: the FileProvider that shares APK files
// with the installer.
package com.huawei.hvi.ability.component.hsf;

import androidx.core.content.FileProvider;

public class HsfFileProvider extends FileProvider {
}
