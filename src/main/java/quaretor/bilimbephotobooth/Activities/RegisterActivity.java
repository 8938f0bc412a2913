/*
 * Logs a dealer in, either silently with a stored session or through a state and dealer picker
 * plus a password, then downloads every frame image before moving on. performLogin saves the
 * credentials in SessionManager before posting them. loginListener fills the static Helpers.user,
 * Helpers.frames and Helpers.client from the reply and starts a chain of DownloadImage tasks that
 * fetch one frame at a time, counting down picturesLeft. After the last frame it opens
 * StartingActivity or PhoneVerificationActivity and finishes. fromLogn marks the silent path and
 * changes how failures are handled.
 */
package quaretor.bilimbephotobooth.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import quaretor.bilimbephotobooth.Data.AppConfig;
import quaretor.bilimbephotobooth.Data.Client;
import quaretor.bilimbephotobooth.Data.Frame;
import quaretor.bilimbephotobooth.Data.User;
import quaretor.bilimbephotobooth.Helpers.ConnectionDetector;
import quaretor.bilimbephotobooth.Helpers.Helpers;
import quaretor.bilimbephotobooth.Helpers.SessionManager;
import quaretor.bilimbephotobooth.NetworkRequests.JSONClient;
import quaretor.bilimbephotobooth.NetworkRequests.JsonListener;
import quaretor.bilimbephotobooth.R;
import quaretor.bilimbephotobooth.Utils.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    Spinner states, userid;
    EditText pwd;
    Button next;
    public static final int NO_OF_MULTIPLE_FRAMES = 3;
    /**
     * The single entry is the placeholder shown before a state is chosen; it is replaced by a
     * resource array once a state is picked.
     */
    String[] dealers = {"User id (Dealer location-code)"};

    SessionManager sessionManager;

    String useridValue, pwdText, stateValue = "",emailText;

    ArrayAdapter<String> statesAdapter = null;
    ArrayAdapter<String> userAdapter = null;


    private ConnectionDetector cd;

    MyProgressDialog myProgressDialog;

    /**
     * Number of frames still to download; set from the frame list size and decremented after each
     * successful download.
     */
    int picturesLeft = 0;

    /**
     * True when onCreate found a saved session and logged in without inflating the form, so no
     * views exist on this path and code run from it must not touch the spinners or fields.
     */
    boolean fromLogn = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(getApplicationContext());
        printKeyHash();
        cd = new ConnectionDetector(getApplicationContext());

        myProgressDialog = new MyProgressDialog(this);

        // With a saved session the layout is never set; only the progress dialog shows while the
        // stored credentials are checked again.
        if (sessionManager.isLoggedIn()) {
            myProgressDialog.show();
            performLogin(sessionManager.getEmail(), sessionManager.getPwd());
            fromLogn = true;


        } else {

            setContentView(R.layout.activity_register);
            next = findViewById(R.id.next);
            states = findViewById(R.id.states_dropdown);
            userid = findViewById(R.id.user_id_dropdown);
            pwd = findViewById(R.id.pwd);

            statesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.states));
            states.setAdapter(statesAdapter);

            userAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>(Arrays.asList(dealers)));
            userid.setAdapter(userAdapter);

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    pwdText = pwd.getText().toString();
                    if (isValid(pwdText)) {
                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getBaseContext(), "Please check your internet connection!", Toast.LENGTH_LONG).show();
                        } else {
                            myProgressDialog.show();
                            // Whitespace is stripped from the chosen dealer entry and a fixed
                            // domain is appended to form the login email.
                            emailText=useridValue.replaceAll("\\s+", "");
                            performLogin(emailText + "@company.example", pwdText);
                        }


                    }

                }
            });

            states.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    userAdapter.clear();


                    // Position 0 is the state placeholder, so state i uses Dealers[i - 1]; picking
                    // the first real state (i = 1) loads R.array.a.
                    if (i > 0) {

                        dealers = getResources().getStringArray(Dealers[i - 1]);
                        userAdapter.addAll(new ArrayList<String>(Arrays.asList(dealers)));


                    } else {

                        ArrayList<String> initTxt = new ArrayList<>();
                        initTxt.add("User id (Dealer location-code)");
                        userAdapter.addAll(initTxt);

                    }
                    userAdapter.notifyDataSetChanged();
                    userid.setSelection(0);
                    // Clearing useridValue makes isValid reject the form until the dealer spinner
                    // reports a new selection.
                    useridValue = "";

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            userid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    useridValue = userid.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Indexed by state position minus one; the order must match the states string array, or a
     * state will list another state's dealers.
     */
    int[] Dealers = {R.array.a, R.array.b, R.array.c, R.array.d, R.array.e, R.array.f, R.array.g, R.array.h, R.array.i, R.array.j,
            R.array.k, R.array.m, R.array.n, R.array.o, R.array.p, R.array.q, R.array.r, R.array.s, R.array.t, R.array.u, R.array.v, R.array.w,
            R.array.x, R.array.y, R.array.z};


    private boolean isValid(String pwd) {
        // A count below 2 means the dealer list holds only the single placeholder, that is, no
        // state has been picked.
        if (userAdapter.getCount() < 2) {
            Toast.makeText(this, "Please select a state", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (useridValue.isEmpty()) {
            Toast.makeText(this, "Please select a dealer ", Toast.LENGTH_SHORT).show();
            return false;

        }

        // The empty check is also covered by the length test; any password of 3 or more characters
        // passes.
        if (pwd.isEmpty() || pwd.length() < 3) {

            this.pwd.setError("Password must be at least 3 characters");
            return false;
        }

        return true;

    }


    private void performLogin(String userName, String pwd) {
        HashMap<String, String> map = new HashMap<>();
        map.put(AppConfig.EMAIL_KEY, userName);
        map.put(AppConfig.PASSWORD_KEY, pwd);
        map.put(AppConfig.TYPE_KEY, "json");

        // Credentials are saved before the reply arrives; the server-rejection branch and network
        // errors on a new login call logoutUser to undo this.
        sessionManager.createLoginSession(userName, pwd);


        JSONClient jsonClient = new JSONClient(this, loginListener);
        jsonClient.makeHttpRequest(Request.Method.POST, AppConfig.SIGN_IN, map, "user_login");


    }


    JsonListener loginListener = new JsonListener() {
        @Override
        public void onRemoteCallComplete(String result) {

            Gson gson = new Gson();
            try {

                JSONObject jsonObject = new JSONObject(result);
                // status is compared as the string "true"; any other value takes the error branch
                // and shows the server's error text.
                if (jsonObject.getString("status").equals("true")) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    // The parsed user, frames and client go into static Helpers fields that later
                    // screens read, such as ShareAct using Helpers.client and Helpers.user.
                    Helpers.user = gson.fromJson(dataObj.getJSONObject("Users").toString(), new TypeToken<User>() {
                    }.getType());
                    Helpers.frames = gson.fromJson(dataObj.getJSONArray("frames").toString(), new TypeToken<List<Frame>>() {
                    }.getType());
                    Helpers.client=gson.fromJson(dataObj.getJSONObject("client").toString(), new TypeToken<Client>() {
                    }.getType());



                    picturesLeft = Helpers.frames.size();
                    // An empty frame list is routed through onRemoteCallError, which shows the
                    // message and then finishes or logs out depending on fromLogn.
                    if (picturesLeft == 0) {
                        onRemoteCallError(new VolleyError("This account has no frames"));
                        return;
                    }
                    // Only the first download starts here; each finished download starts the next
                    // one from onPostExecute.
                    new DownloadImage(RegisterActivity.this).execute(Helpers.frames.get(0).getFrame_path());

                } else {

                    Toast.makeText(RegisterActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    // The saved session is dropped on a rejected login; on the silent path
                    // recreate() reruns onCreate, which then finds no session and shows the login
                    // form.
                    sessionManager.logoutUser();
                    myProgressDialog.cancel();
                    if (fromLogn) recreate();


                }

            } catch (JSONException e) {
                // A malformed reply only hides the dialog; the stored session and the screen are
                // left as they were.
                e.printStackTrace();
                myProgressDialog.cancel();
            }

        }

        @Override
        public void onRemoteCallError(VolleyError e) {
            myProgressDialog.cancel();
            Toast.makeText(RegisterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            // A saved session was verified before: keep it for the next start; a new login is not kept
            if (fromLogn) finish();
            else sessionManager.logoutUser();

        }
    };

    /**
     * Downloads one frame through Glide on a background thread, because the blocking get() call
     * would otherwise stall the UI thread.
     */
    private class DownloadImage extends AsyncTask<String, Void, File> {
        private final Context context;

        DownloadImage(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... framePaths) {
            try {
                return Glide.with(context)
                        .load(framePaths[0])
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (final Exception e) {
                // Any failure becomes null so that onPostExecute can report it on the main thread
                // through loginListener.
                return null;
            }
        }

        @Override
        protected void onPostExecute(File resource) {
            if (resource == null) {
                loginListener.onRemoteCallError(new VolleyError("Could not download the frames"));
                return;

            }
            picturesLeft--;
            if (picturesLeft > 0) {

                // The next index is size minus remaining: with 3 frames, the first download leaves
                // 2 and fetches index 1, the second leaves 1 and fetches index 2, and the third
                // leaves 0 and ends the chain.
                new DownloadImage(RegisterActivity.this).execute(Helpers.frames.get(Helpers.frames.size() - picturesLeft).getFrame_path());

            } else {

                myProgressDialog.cancel();
               if(fromLogn){
                   // A silent login skips phone verification when SessionManager already holds an
                   // OTP; a fresh login always goes to PhoneVerificationActivity.
                   if(!sessionManager.getOtp().isEmpty()) {
                       startActivity(new Intent(RegisterActivity.this, StartingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                   }else {

                       startActivity(new Intent(RegisterActivity.this, PhoneVerificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                   }
               }else {
                   startActivity(new Intent(RegisterActivity.this, PhoneVerificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
               }
               finish();

            }
        }
    }


    /**
     * Logs a Base64 SHA digest of each signing certificate of the package under the KeyHash tag; a
     * failed package lookup or digest is only logged.
     */
    private void printKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "quaretor.bilimbephotobooth",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("KeyHash:", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("KeyHash:", e.toString());
        }
    }
}
