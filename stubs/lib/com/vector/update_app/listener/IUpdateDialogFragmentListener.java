// Stand-in for UpdateAppUtils (WVector): the update dialog's cancel hook; written from the app's calls.
package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

public interface IUpdateDialogFragmentListener {
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}
