// Stand-in for androidx.core.app.WrapDialogFragment, a DialogFragment wrapper that the app's dialogs extend (not part
// of any served androidx library). Its callers use only DialogFragment's own members.
package androidx.core.app;

import androidx.fragment.app.DialogFragment;

public class WrapDialogFragment extends DialogFragment {
}
