/*
 * Click handler that shows the controller's email panel by making its emailid view visible when
 * the attached view is clicked.
 */
package id.fn.controller;

import android.view.View;

class EmailShowClickListener implements View.OnClickListener {
    final ProfileSysActivityController controller;

    EmailShowClickListener(ProfileSysActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.emailid.setVisibility(View.VISIBLE);
    }
}
