// Stand-in for the Google sign-in screen: one e-mail field and a sign-in button.
package c2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public final class SignInActivity extends Activity {
    private EditText emailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        this.emailView = new EditText(this);
        this.emailView.setHint("E-mail");
        this.emailView.setContentDescription("E-mail");
        this.emailView.setSingleLine(true);
        this.emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(this.emailView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button signInButton = new Button(this);
        signInButton.setText("Sign in");
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
        layout.addView(signInButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }

    /**
     * Any non-empty typed e-mail signs in, with no password or account check, unlike Google
     * sign-in, which signs in an existing Google account.
     */
    private void signIn() {
        String email = this.emailView.getText().toString().trim();
        Intent data = new Intent();
        if (email.isEmpty()) {
            // No e-mail: a failed status, no account, and nothing kept.
            data.putExtra("googleSignInStatus", Status.q);
            setResult(RESULT_CANCELED, data);
        } else {
            // An account for the e-mail, valid for an hour and kept as the last signed-in one.
            GoogleSignInAccount account = new GoogleSignInAccount(email, null, System.currentTimeMillis() + a_2.VALIDITY_MILLIS);
            n2.a_2.keep(account);
            data.putExtra("googleSignInAccount", account);
            data.putExtra("googleSignInStatus", Status.o);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
