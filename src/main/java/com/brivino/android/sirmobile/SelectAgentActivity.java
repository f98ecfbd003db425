/*
 * Lets the user pick an affinity and then, if they choose, an agent, using two auto-complete
 * fields filled by a server search. It saves the picks in shared preferences and moves on to
 * WebViewActivity. Typing in either field starts a one-second Timer through that field's
 * TextWatcher. When the Timer fires and the field holds at least three characters, the app cancels
 * any request still in flight and fetchJsonResponse posts a new one; the parsed results become
 * that field's drop-down. Picking an affinity row sets officeid and shows the agent field, and
 * agent searches send that id as brokerid. Picking an agent sets agentid and agenttog, and submit
 * stores what was picked.
 */
package com.brivino.android.sirmobile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brivino.android.sirmobile.global.Common;
import com.brivino.android.sirmobile.global.SharedPrefManager;
import com.brivino.android.sirmobile.global.URLs;
import com.brivino.android.sirmobile.global.VolleySingleton;
import com.brivino.android.sirmobile.modals.AutoComplete_Agent_Modal;
import com.brivino.android.sirmobile.modals.AutoComplete_Modal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAgentActivity  extends AppCompatActivity {
    private static final String TAG = SelectAgentActivity.class.getName();
    /**
     * Holds the latest search request so the next debounced search can cancel it before it
     * delivers an old list. It is null until the first search.
     */
    private StringRequest stringRequest = null;
    private ImageView btn_close;
    private TextView txt_titleBar;

    /**
     * Both lists are replaced with new ones on every response, so each holds only the latest
     * search's results for its field.
     */
    private List<AutoComplete_Modal> affinitiesList;
    private List<AutoComplete_Agent_Modal> agentsList;

    /**
     * The right-hand compound drawable of each field also acts as its clear button (see the touch
     * listeners below).
     */
    private AutoCompleteTextView spinner_affinity,spinner_agent;
    private LinearLayout layout_agent;
    private ToggleButton toggle_agent;
    private Button btn_submit;

    /**
     * The agent toggle and the agent picker set this value and the submit button reads it. The
     * agent id is stored only while it is true.
     */
    boolean agenttog;
    /**
     * officeid comes from the chosen affinity row and is sent as brokerid in agent searches.
     * agentid comes from the chosen agent row. Both stay null until a row is picked.
     */
    String officeid, agentid;

    // Timer for Auto Complete
    private Timer timer;

    // Text Watcher for Auto Complete
    protected TextWatcher spinner_agentTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The null check skips the first edit, before any Timer exists. Both watchers share
            // this one timer field, so typing in either field also cancels a search still pending
            // for the other.
            if (timer != null) {
                timer.cancel();
                if (spinner_agent.getText().toString().trim().length() > 0) {
                    // The clear icon shows once the trimmed text is non-empty, otherwise a
                    // transparent drawable is used. The touch listener reads this drawable's width
                    // to find the clear zone.
                    spinner_agent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clear, 0);
                } else {
                    spinner_agent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.trans, 0);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // A new Timer is created per edit. The task fires once after 1000 ms unless the next
            // onTextChanged cancels it first; once run, it cancels its own Timer, ending the thread.
            final Timer taskTimer = new Timer();
            timer = taskTimer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {                        // runs once, one second after the last edit
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A search needs at least three characters after trimming: "ab" starts
                            // none, "abc" does. The text is read when the task fires, not when it
                            // was scheduled.
                            if (spinner_agent.getText().toString().trim().length() > 2) {
                                if (Common.isInternetOn(SelectAgentActivity.this)) {
                                    try {
                                        // Cancelling the previous request stops Volley from
                                        // delivering its response, so a slower, older search
                                        // cannot overwrite the newer list. Its progress dialog is
                                        // hidden because the new request opens its own.
                                        if (stringRequest != null) {
                                            Common.hideProgressDialog();
                                            stringRequest.cancel();
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, "stringRequest Exception>>" + e.getMessage());
                                    }
                                    // This is where we make call to api for auto complete.
                                    fetchJsonResponse((getResources().getString(R.string.base_url) + URLs.URL_Agents + "&term=" + Uri.encode(spinner_agent.getText().toString().trim()) + "&brokerid=" + officeid), "agents");
                                }
                            }
                        }
                    });
                    try {
                        // This sleep blocks only the Timer's background thread; the runnable
                        // posted above runs on the UI thread on its own. The Timer is cancelled
                        // two seconds later.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    taskTimer.cancel();
                }
            }, 1000);
        }
    };

    // Text Watcher for Auto Complete
    protected TextWatcher spinner_affinityTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same logic as the agent watcher, on the same shared timer field, so an edit here
            // also cancels a pending agent search.
            if (timer != null) {
                timer.cancel();	//Cancel timer if user has started typing
                if (spinner_affinity.getText().toString().trim().length() > 0) {
                    spinner_affinity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clear, 0);	//show clear button
                } else {
                    spinner_affinity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.trans, 0);	//hide clear button
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Same debounce as the agent watcher: a new Timer for each edit, stored in the shared
            // field so the next keystroke can cancel it.
            final Timer taskTimer = new Timer();
            timer = taskTimer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {                        // runs once, one second after the last edit
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Affinity searches send only the term, since no office has been
                            // chosen yet.
                            if (spinner_affinity.getText().toString().trim().length() > 2) {
                                if (Common.isInternetOn(SelectAgentActivity.this)) {
                                    try {
                                        if (stringRequest != null) {
                                            Common.hideProgressDialog();
                                            stringRequest.cancel();
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, "stringRequest Exception>>" + e.getMessage());
                                    }
                                    // This is where we make call to api for auto complete.
                                    fetchJsonResponse((getResources().getString(R.string.base_url) + URLs.URL_Affiliates + "&term=" + Uri.encode(spinner_affinity.getText().toString().trim())), "affinities");
                                }
                            }
                        }
                    });
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    taskTimer.cancel();
                }
            }, 1000);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent);
        // setContentView must inflate the views before initVariables looks them up, and
        // initListener attaches to those fields, so this order matters.
        initVariables();
        initListener();
        requestPermissions();
    }

    private void initVariables() {
        btn_close = findViewById(R.id.img_closebtn);
        txt_titleBar = findViewById(R.id.txt_titleBar);
        spinner_affinity = findViewById(R.id.spinner_affinity);
        spinner_agent = findViewById(R.id.spinner_agent);
        toggle_agent = findViewById(R.id.toggle_agent);
        layout_agent = findViewById(R.id.layout_agent);
        btn_submit = findViewById(R.id.btn_submit);

        affinitiesList = new ArrayList<AutoComplete_Modal>();
        agentsList = new ArrayList<AutoComplete_Agent_Modal>();
        txt_titleBar.setText(R.string.page2_title);
    }

    private void requestPermissions() {
        try {
            // Each call asks for one permission with request code 1. Any exception is logged and
            // does not stop onCreate.
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_WIFI_STATE},1);
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.INTERNET},1);
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_NETWORK_STATE},1);
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},1);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(TAG, "requestPermissions >>" + e.getMessage());
        }
    }

    private void initListener() {
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectAgentActivity.this, WebViewActivity.class);
                // REORDER_TO_FRONT brings an existing WebViewActivity in this task to the front
                // instead of creating another. This activity is not finished, so it stays in the
                // back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agent is stored only when agenttog is true and a row supplied a non-empty
                // id. A null or empty agentid stores nothing.
                if (agenttog && (agentid != null && !agentid.isEmpty())) {
                    // Store the agent toggle and the selected agent id
                    SharedPrefManager.getInstance(getApplicationContext()).pref_StoreAgentToggle(true);
                    SharedPrefManager.getInstance(getApplicationContext()).pref_StoreAgentId(agentid);
                }

                Log.d("brand....agenttog.....",""+agenttog);
                Log.d("brand....agentid.....",""+agentid);
                Log.d("brand....officeid.....",""+officeid);
                // The office id is saved separately from the agent, whenever an affinity row was
                // picked.
                if (officeid != null && !officeid.isEmpty()) {
                    SharedPrefManager.getInstance(getApplicationContext()).pref_StoreOfficeId(officeid);
                }

                Intent intent = new Intent(SelectAgentActivity.this, WebViewActivity.class);
                // CLEAR_TASK together with NEW_TASK starts WebViewActivity as the root of a fresh
                // task, removing this activity and everything below it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        spinner_affinity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // The watchers are detached so the setText calls below do not start the debounce
                // timer and run another search with the chosen text. They are attached again
                // afterwards.
                spinner_affinity.removeTextChangedListener(spinner_affinityTextWatcher);
                spinner_agent.removeTextChangedListener(spinner_agentTextWatcher);

                layout_agent.setVisibility(View.VISIBLE);
                // Clears any earlier agent text when a new affinity is chosen, and the agent
                // section is shown for the new search.
                spinner_agent.setText("");

                // Get reference of widgets from XML layout
                LinearLayout ll = (LinearLayout)view;
                // Relies on the row layout having TextViews as its first two children: the title
                // first, then the id. Any other layout throws a ClassCastException, which is not
                // caught here.
                TextView itemTitle = (TextView) ll.getChildAt(0);
                spinner_affinity.setText(itemTitle.getText().toString());

                TextView itemaffinityid = (TextView) ll.getChildAt(1);
                officeid = itemaffinityid.getText().toString().trim();

                spinner_affinity.addTextChangedListener(spinner_affinityTextWatcher);
                spinner_agent.addTextChangedListener(spinner_agentTextWatcher);

                spinner_agent.requestFocus();
            }
        });

        spinner_agent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // Only the agent watcher is detached, because only spinner_agent's text is set by
                // code in this handler.
                spinner_agent.removeTextChangedListener(spinner_agentTextWatcher);

                btn_submit.setVisibility(View.VISIBLE);

                // Get reference of widgets from XML layout
                LinearLayout ll = (LinearLayout)view;
                TextView itemTitle = (TextView) ll.getChildAt(0);
                spinner_agent.setText(itemTitle.getText().toString());

                TextView itemagentid = (TextView) ll.getChildAt(1);
                // Picking a row sets agenttog to true even if the toggle was never switched, so
                // submit will store this agent.
                agenttog=true;
                agentid = itemagentid.getText().toString().trim();

                spinner_agent.addTextChangedListener(spinner_agentTextWatcher);
                btn_submit.requestFocus();
            }
        });

        // First registration of the watchers. The item click handlers remove and re-add these same
        // watcher instances.
        spinner_agent.addTextChangedListener(spinner_agentTextWatcher);
        spinner_affinity.addTextChangedListener(spinner_affinityTextWatcher);

        spinner_affinity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift counts. The right compound drawable (index 2) must be set, or
                // getBounds fails. Example: with a right edge of 1000 and a 60-pixel icon, taps at
                // raw X 940 or more clear the field.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (spinner_affinity.getRight() - spinner_affinity.getCompoundDrawables()[2].getBounds().width())) {
                        spinner_affinity.setText("");
                        layout_agent.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                        // Returning true consumes the tap so the field does not react to it as
                        // well. Clearing the affinity also hides the agent section and submit.
                        return true;
                    }
                }
                return false;
            }
        });

        spinner_agent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (spinner_agent.getRight() - spinner_agent.getCompoundDrawables()[2].getBounds().width())) {
                        spinner_agent.setText("");
                        // Clearing the agent hides submit until another agent is picked; agentid
                        // keeps its last value.
                        btn_submit.setVisibility(View.GONE);
                        return true;
                    }
                }
                return false;
            }
        });


        toggle_agent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is true if the toggle is in the On position
                if (isChecked) {
                    // Switching on hides submit until an agent row is picked. The field is
                    // cleared, and the empty text is too short to start a search.
                    spinner_agent.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.GONE);
                    spinner_agent.setText("");
                    spinner_agent.requestFocus();
                    agenttog = true;
                } else {
                    // Switching off hides the agent field and lets the user submit at once. With
                    // agenttog false, submit saves no agent.
                    spinner_agent.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.VISIBLE);
                    btn_submit.requestFocus();
                    agenttog = false;
                }
            }
        });
    }

    // Runs whenever "back" button is pressed by user.
    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity. WebViewActivity is then started in a new,
        // cleared task, as on submit.
        super.onBackPressed();
        Intent intent = new Intent(SelectAgentActivity.this, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    // Initialize the API call for Auto Complete
    private void fetchJsonResponse(String url, final String chooseVal) {
        try {
            // Shows the full request URL through Common.dev_toast, then opens a progress dialog
            // that the response, error and parse-failure paths all hide.
            Common.dev_toast(this,"fetchJsonResponse >>"+url);
            Common.showProgressDialog(SelectAgentActivity.this);

            // A POST with no body; the search parameters travel in the URL query string.
            stringRequest = new StringRequest(Request.Method.POST,url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Fresh lists on each response, so results never pile up across
                                // searches. The adapter built below gets the new list.
                                affinitiesList = new ArrayList<AutoComplete_Modal>();
                                agentsList = new ArrayList<AutoComplete_Agent_Modal>();

                                JSONObject json_res = new JSONObject(response); // convert String to JsonObject
                                // Expected shape: an object with a "group" array whose first
                                // element holds an "option" array of objects with "value" and
                                // "valueseo". Groups after the first are ignored, and a missing
                                // key throws JSONException.
                                JSONArray jsonGrpArr = json_res.getJSONArray("group"); // get group array details
                                Log.v(TAG, chooseVal + "jsonGrpArr>>" + jsonGrpArr.length());
                                if (jsonGrpArr.length() > 0) { // if group array size is > 0 then parse the option array
                                    JSONArray jsonValArr = jsonGrpArr.getJSONObject(0).getJSONArray("option");
                                    Log.v(TAG, chooseVal + "JsonValArr>>" + jsonValArr.length());
                                    for (int i = 0; i < jsonValArr.length(); i++) {
                                        JSONObject jsonObj = jsonValArr.getJSONObject(i);
                                        String title = jsonObj.getString("value");
                                        // chooseVal is compared with "affinities" ignoring case.
                                        // Any other value is parsed as agents.
                                        if (chooseVal.toString().toLowerCase().trim().equalsIgnoreCase("affinities".toLowerCase().trim())) {
                                            // The id is a path segment of valueseo: index 3 for
                                            // affinities, index 5 for agents. Example:
                                            // "/a/b/c/d/e" splits into "", a, b, c, d, e, which
                                            // gives c for an affinity and e for an agent. Too few
                                            // segments throw ArrayIndexOutOfBoundsException, which
                                            // the generic catch below handles.
                                            String affinityid = jsonObj.getString("valueseo").toString().trim().split("/")[3];
                                            affinitiesList.add(new AutoComplete_Modal(title.toString().trim(), affinityid.toString().trim()));
                                        } else { // agents
                                            String agentid = jsonObj.getString("valueseo").toString().trim().split("/")[5];
                                            agentsList.add(new AutoComplete_Agent_Modal(title.toString().trim(), agentid.toString().trim()));
                                        }
                                    }
                                }
                                Common.hideProgressDialog();

                                if (chooseVal.toString().toLowerCase().trim().equalsIgnoreCase("affinities".toLowerCase().trim())) {
                                    if (affinitiesList.size() <= 1) { // if there are not records, just use default wrap_content. If there are records then set height to 800
                                        spinner_affinity.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                    } else {
                                        // setDropDownHeight takes pixels. So zero or one result
                                        // wraps its content, while two or more give a fixed
                                        // 800-pixel list.
                                        spinner_affinity.setDropDownHeight(800);
                                    }
                                    AutocompleteCustomArrayAdapter adapter = new AutocompleteCustomArrayAdapter(SelectAgentActivity.this, R.layout.autocomplete_listview, affinitiesList);
                                    // Each response gets a new adapter that replaces the old one.
                                    // showDropDown then opens the list without waiting for another
                                    // keystroke.
                                    spinner_affinity.setAdapter(adapter);
                                    adapter.notifyDataSetChanged(); // We need this to refresh the auto complete;
                                    spinner_affinity.showDropDown(); // show the drop down
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(spinner_affinity.getWindowToken(), 0); // close the virtual keyboard
                                } else { // agents
                                    if (agentsList.size() <= 1) { // if there are not records, just use default wrap_content. If there are records then set height to 800
                                        spinner_agent.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                    } else {
                                        spinner_agent.setDropDownHeight(800);
                                    }
                                    // Same steps as the affinity branch, using the agent adapter
                                    // and the agent field.
                                    Autocomplete_AgentCustomArrayAdapter adapter = new Autocomplete_AgentCustomArrayAdapter(SelectAgentActivity.this, R.layout.autocomplete_listview, agentsList);
                                    spinner_agent.setAdapter(adapter);
                                    adapter.notifyDataSetChanged(); // We need this to refresh the auto complete;
                                    spinner_agent.showDropDown(); // show the drop down
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(spinner_agent.getWindowToken(), 0); // close the virtual keyboard
                                }
                            } catch (JSONException e) {
                                // Parse and binding failures both hide the dialog and report
                                // through dev_toast. The field keeps its previous adapter in that
                                // case.
                                e.printStackTrace();
                                Common.hideProgressDialog();
                                Common.dev_toast(SelectAgentActivity.this,"JSONException >>"+e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Common.hideProgressDialog();
                                Common.dev_toast(SelectAgentActivity.this,"Exception >>"+e.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley errors hide the dialog and report the message; the current drop-down
                    // is left as it is.
                    Common.hideProgressDialog();
                    Common.dev_toast(SelectAgentActivity.this,"ResponseError >>"+error.getMessage());
                }
            })
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> hm = new HashMap<String, String>();
                    // Basic scheme: the fixed credential string is Base64-encoded with NO_WRAP so
                    // no newline ends up inside the header value. getBytes uses the platform
                    // default charset.
                    String auth = "Basic " + Base64.encodeToString(("YOUR_USERNAME:YOUR_PASSWORD").getBytes(), Base64.NO_WRAP);
                    hm.put("Content-Type","application/json");
                    hm.put("Authorization", auth);

                    return hm;
                }
            };
            // Queued on the app-wide Volley queue. Volley delivers callbacks on the main thread by
            // default, which lets onResponse change views directly.
            VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Adapter for affinityies auto complete
    private class AutocompleteCustomArrayAdapter extends ArrayAdapter<AutoComplete_Modal> {
        /**
         * mContext must be a SelectAgentActivity, because getView casts it to get the activity's
         * layout inflater.
         */
        Context mContext;
        int layoutResourceId;
        private final List<AutoComplete_Modal> customarray;

        public AutocompleteCustomArrayAdapter(Context mContext, int layoutResourceId, List<AutoComplete_Modal> customarray) {
            super(mContext, layoutResourceId, customarray);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            // customarray is a separate copy. getView reads items through getItem, which uses the
            // list given to super.
            this.customarray = new ArrayList<AutoComplete_Modal>(customarray);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            try {
                // Reuses convertView when Android passes a recycled row, and inflates a new row
                // only when it is null.
                if (row == null) {
                    LayoutInflater inflater = ((SelectAgentActivity) mContext).getLayoutInflater();
                    row = inflater.inflate(layoutResourceId, parent, false);
                }
                // Fills the title view from getTitle and the address view from getAddr. The
                // affinity click handler reads the row's second child back as the office id.
                AutoComplete_Modal item = getItem(position);
                TextView title_tv = (TextView) row.findViewById(R.id.textViewItem_title);
                TextView addr_tv = (TextView) row.findViewById(R.id.textViewItem_address);

                title_tv.setText(item.getTitle().toString());
                addr_tv.setText(item.getAddr().toString());

            } catch (NullPointerException npe) {
                // Binding errors are printed and the row is returned partly filled, so one bad
                // item does not stop the list from showing.
                npe.printStackTrace();
            } catch(Exception e) {
                e.printStackTrace();
            }
            return row;
        }
    }

    // Adapter for agents auto complete
    private class Autocomplete_AgentCustomArrayAdapter extends ArrayAdapter<AutoComplete_Agent_Modal> {
        /**
         * Same binding as the affinity adapter but for agent items; its context must also be a
         * SelectAgentActivity.
         */
        Context mContext;
        int layoutResourceId;
        private final List<AutoComplete_Agent_Modal> customarray;

        public Autocomplete_AgentCustomArrayAdapter(Context mContext, int layoutResourceId, List<AutoComplete_Agent_Modal> customarray) {
            super(mContext, layoutResourceId, customarray);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.customarray = new ArrayList<AutoComplete_Agent_Modal>(customarray);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            try {
                // Recycled rows are reused; a new row is inflated only when none is supplied.
                if (row == null) {
                    LayoutInflater inflater = ((SelectAgentActivity) mContext).getLayoutInflater();
                    row = inflater.inflate(layoutResourceId, parent, false);
                }

                // The agent click handler reads the row's second child back into agentid.
                AutoComplete_Agent_Modal item = getItem(position);
                TextView title_tv = (TextView) row.findViewById(R.id.textViewItem_title);
                TextView addr_tv = (TextView) row.findViewById(R.id.textViewItem_address);

                title_tv.setText(item.getTitle().toString());
                addr_tv.setText(item.getAddr().toString());

            } catch (NullPointerException npe) {
                // As in the affinity adapter, a failed bind prints the error and returns the row
                // partly filled.
                npe.printStackTrace();
            } catch(Exception e) {
                e.printStackTrace();
            }
            return row;
        }
    }
}
