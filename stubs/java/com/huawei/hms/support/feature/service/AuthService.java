// Stand-in for the HMS account SDK interface AuthService: a sign-in service. HUAWEI ID sign-in is not available here: silent sign-in fails as "sign-in required", sign-out and revocation just succeed.
package com.huawei.hms.support.feature.service;

import android.content.Intent;
import com.huawei.hmf.tasks.Task;

public interface AuthService {
    Intent getSignInIntent();

    Task<Void> signOut();

    Task<Void> cancelAuthorization();
}
