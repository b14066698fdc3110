/*
 * Dialog fragment that adds a new iPlace or edits a stored one, and saves it to the local
 * database. newInstance puts the iPlace, or null for a new one, into the arguments. onCreateView
 * fills the fields and wires the save button to save. An edited iPlace is filled and stored at
 * once. A new one is stored only after its addresses answer a ping and its gateway accepts a
 * login, which supplies the id it is stored under.
 */
package com.zenmefen.nacexa.db.Iplace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.util.ToastUtil;

import retrofit2.Response;

/**
 * Form to add (null argument) or edit a local iPlace: name, addresses, username and password.
 */
public class IplaceLocalFormDialog extends DialogFragment {
    /**
     * Bundle key under which newInstance stores the iPlace that onCreateView reads back.
     */
    private static final String ARG_IPLACE = "iplace";

    private EditText etName, etIp1, etIp2, etUsername, etPassword;

    /**
     * Passing null puts a null value under the key, and the whole dialog then runs in add mode; a
     * non-null Iplace has to be Serializable to fit in the Bundle.
     */
    public static IplaceLocalFormDialog newInstance(Iplace iplace) {
        IplaceLocalFormDialog dialog = new IplaceLocalFormDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_IPLACE, iplace);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_iplace_local_form, container, false);
        etName = view.findViewById(R.id.form_name);
        etIp1 = view.findViewById(R.id.form_ip1);
        etIp2 = view.findViewById(R.id.form_ip2);
        etUsername = view.findViewById(R.id.form_username);
        etPassword = view.findViewById(R.id.form_password);

        Iplace iplace = (Iplace) requireArguments().getSerializable(ARG_IPLACE);
        // On recreation the EditTexts restore their own text, so the fields are filled only on
        // first creation; otherwise the user's unsaved edits would be overwritten.
        if (iplace != null && savedInstanceState == null) {
            etName.setText(iplace.getName());
            etIp1.setText(iplace.getIp1());
            etIp2.setText(iplace.getIp2());
            etUsername.setText(iplace.getUsername());
            // The stored MD5 is shown; left as it is, getPasswordInMd5 keeps it unchanged.
            etPassword.setText(iplace.getPassword());
        }

        // The iPlace from the arguments is captured here, so every click saves against the same
        // object, or against null in add mode.
        view.findViewById(R.id.form_save).setOnClickListener(v -> save(iplace));
        return view;
    }

    private void save(Iplace iplace) {
        // The name is trimmed before the check, so a name of only spaces counts as empty and
        // nothing is saved.
        if (etName.getText().toString().trim().isEmpty()) {
            etName.setError(getString(R.string.required_field));
            return;
        }

        if (iplace == null) {
            Iplace added = new Iplace();
            added.setType(Iplace.TYPE_IPLACE);
            added.setKeepBackground(false);
            fill(added);
            // Its data and session go by the id the gateway gives, so a new iPlace takes the id its
            // gateway answers a login without one with (as IplaceAdapter.delete logs in).
            Api.getMsFromIplace(new String[]{added.getIp1(), added.getIp2()}, true, new Api.PingCallback() {
                @Override
                public void onSuccess(long[] pings) {
                    Api.login("", added.getUsername(), added.getPassword(), new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(Response response) {
                            // The login reply body is read as an Iplace, and only its id is
                            // copied; the other fields keep what the form entered.
                            added.setIPlaceId(((Iplace) response.body()).getIPlaceId());
                            store(added);
                        }

                        @Override
                        public void fail(Throwable e) {
                            // A failure whose message is "401" means rejected credentials; any
                            // other failure, and a failed ping, show the connection message
                            // instead.
                            ToastUtil.toast(IplaceApplication.getInstance(), "401".equals(e.getMessage())
                                    ? R.string.incorrect_credentials : R.string.could_not_connect_server, true);
                        }
                    });
                }

                @Override
                public void onFail() {
                    ToastUtil.toast(IplaceApplication.getInstance(), R.string.could_not_connect_server, true);
                }
            });
            return;
        }
        // Edit mode changes the argument object itself and writes it back under its existing id.
        fill(iplace);
        store(iplace);
    }

    /**
     * Copies the form into the iPlace. Name and addresses are trimmed, while username and password
     * are kept exactly as typed.
     */
    private void fill(Iplace iplace) {
        iplace.setName(etName.getText().toString().trim());
        iplace.setIp1(etIp1.getText().toString().trim());
        iplace.setIp2(etIp2.getText().toString().trim());
        iplace.setUsername(etUsername.getText().toString());
        // Passwords are stored as their MD5, as login sends them.
        iplace.setPassword(etPassword.getText().toString());
        // The typed text is set first so that getPasswordInMd5 works on it, and its result then
        // replaces it.
        iplace.setPassword(iplace.getPasswordInMd5());
        // The REPLACE insert drops the iPlace's stored data, so the next login fetches it all.
        iplace.setNeedSync(true);
    }

    /**
     * Runs both right after an edit and from the login callback of an add.
     */
    private void store(Iplace iplace) {
        AppDatabase.getInstance(getActivity()).iplaceDao().insert(iplace);

        // The fragment can be shown as a dialog or placed as an ordinary fragment; the first is
        // dismissed, the second is popped off the back stack.
        if (getShowsDialog()) {
            dismiss();
        } else {
            getParentFragmentManager().popBackStack();
        }
    }
}
