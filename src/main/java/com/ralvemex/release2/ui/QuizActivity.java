/*
 * Walks the user through the questions of an Interview passed in the intent, one question per
 * screen, and submits all answers at once. Each question's image, title and answer variants fill a
 * ListView: the header holds the image and title, and the footer holds the next button. Variants
 * come from a semicolon-separated string, and the question type picks single or multiple choice. A
 * variant tagged as number, date or string opens an input dialog, and the entered text is written
 * back in front of the tag. The next button stores the checked variants as the answer and advances
 * mCurrent. After the last question it sends all answers and returns the server reply as the
 * result.
 */
package com.ralvemex.release2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ralvemex.OnVariantTextEnter;
import com.ralvemex.R;
import com.ralvemex.adapters.VarsAdapter;
import com.ralvemex.api.Api;
import com.ralvemex.dialogs.InputVariantDialog;
import com.ralvemex.pojo.ActiveExecResponse;
import com.ralvemex.pojo.Interview;
import com.ralvemex.pojo.InterviewQuestion;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuizActivity extends BaseActivity implements OnVariantTextEnter {
    VarsAdapter mAdapter;
    private ListView lvVars;
    private TextView tvTitle, tvThanks;
    private ImageView photo;
    private ImageButton nextButton;

    /**
     * Variant texts of the current question, shared with the adapter. List position p maps to
     * index p - 1 because the header comes first.
     */
    private List<String> mItems;
    private Interview mInterview;
    private List<InterviewQuestion> listQuestion;
    /**
     * Index of the question on screen. It goes past the last index only after the final answer,
     * just before submitting.
     */
    private int mCurrent;

    private Request quizRequest;

    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the interview extra, mInterview stays null and initViews builds no adapter and
        // loads no question.
        if (getIntent() != null && getIntent().hasExtra("interview")) {
            mInterview = getIntent().getParcelableExtra("interview");
        }
        initActionBar(true, false, false);


        initViews();
        // Must follow initViews, which finds nextButton in the footer.
        initNextButton();

    }

    @Override
    public int getContentView() {
        return R.layout.quiz_fragment_layout;
    }

    private void initViews() {

        lvVars = (ListView) findViewById(R.id.listVar);
        tvThanks = (TextView) findViewById(R.id.thanks);
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.list_vars_header, lvVars, false);
        // call addheaderview before calling setadapter
        lvVars.addHeaderView(header, null, false);

        ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.list_vars_footer, lvVars, false);
        // call addfooterview before calling setadapter
        lvVars.addFooterView(footer, null, false);

        photo = (ImageView) header.findViewById(R.id.quiz_fragment_pictures_iv);
        nextButton = (ImageButton) footer.findViewById(R.id.quiz_next_btn);
        tvTitle = (TextView) header.findViewById(R.id.quiz_question);

        mItems = new ArrayList<>();
        if (mInterview != null) {
            listQuestion = mInterview.getListQuestion();
            // The adapter gets the same mItems list, so loadContent refills that list in place and
            // notifies the adapter instead of replacing the list.
            mAdapter = new VarsAdapter(this, R.layout.custom_choice, mItems,lvVars);
            lvVars.setItemsCanFocus(true);

            lvVars.setAdapter(mAdapter);

            loadImage();
            loadContent();
        }

    }

    private void loadImage() {
        ImageLoader.getInstance().displayImage(listQuestion.get(
                mCurrent).getPhoto2(), photo, options);
    }

    private void loadContent() {
        // Unchecks every position, header and footer included, so the previous question's picks
        // don't carry over.
        for(int i =0; i<lvVars.getCount(); i++) {
            lvVars.setItemChecked(i, false);
        }
        final InterviewQuestion question = listQuestion.get(mCurrent);
        tvTitle.setText(question.getTitle());

        String vars = question.getAnsVariant();
        // With a null variant string the previous question's variants stay in the list. For
        // example, "Yes;No;Other <STRING>" gives three rows.
        if (vars != null) {
            final String[] arrVars = vars.split(";");
            mItems.clear();
            mItems.addAll(Arrays.asList(arrVars));
            mAdapter.notifyDataSetChanged();

        }
        // Any other type keeps the choice mode of the previous question.
        if (question.getQuestionType().equals("radio"))
            lvVars.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        else if (question.getQuestionType().equals("checkbox"))
            lvVars.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // A new listener is set for each question so that it captures the current question's
        // title.
        lvVars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // the header occupies list position 0
                String text = mItems.get(position - 1);
                // A plain variant is only toggled by the list. A tagged one also opens the dialog
                // with its mItems index and tag type, and the dialog reports back through
                // onVariantTextEnter.
                int type = getTagType(text);
                if (type != VAR_IS_ITEM) {
                    new InputVariantDialog(QuizActivity.this, QuizActivity.this, position-1, question.getTitle(), type).show();
                }
            }
        });



    }

    /**
     * Tags are tested in the order NUMBER, DATE, STRING, so a text holding several tags takes the
     * first in that order; for example, "<STRING><NUMBER>" yields VAR_IS_NUMBER.
     */
    private int getTagType(String text) {
        if (text.contains("<NUMBER>"))
            return VAR_IS_NUMBER;
        if (text.contains("<DATE>"))
            return VAR_IS_DATE;
        if (text.contains("<STRING>"))
            return VAR_IS_STRING;
        return VAR_IS_ITEM;
    }

    /**
     * Tag types passed to the input dialog. VAR_IS_ITEM marks a variant with no input tag.
     */
    public static final int VAR_IS_ITEM = 0;
    public static final int VAR_IS_NUMBER = 1;
    public static final int VAR_IS_DATE = 2;
    public static final int VAR_IS_STRING = 3;


    private String getTag(String text) {
        String tag = "";
        // The lazy pattern matches each <...> pair on its own, and the loop keeps the last one.
        // For example, "a <X> b <DATE>" gives "<DATE>", and a text without angle brackets yields
        // no tag.
        Pattern pattern = Pattern.compile("\\<.*?\\>");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            tag = matcher.group();
        }
        return tag;
    }

    @Override
    public void onVariantTextEnter(String text, int position) {
        try{
            // Putting the tag back after the entered text keeps getTagType working, so the row can
            // be edited again; for example, "<NUMBER>" with input 5 becomes "5<NUMBER>". An
            // out-of-range position is only logged.
            String old = mItems.get(position);
            String tag = getTag(old);
            mItems.set(position, text+tag);
            mAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String checkedS = "";
                // The array may hold unchecked positions with value false, so the checked count,
                // not its size, tells whether anything is picked.
                SparseBooleanArray checked = lvVars.getCheckedItemPositions();
                int size = checked.size();
                if (lvVars.getCheckedItemCount() == 0) {
                    showPinkDialog(getString(R.string.select_answer));
                } else {
                    // Keys are list positions, so key - 1 indexes mItems. Checked variants are
                    // joined in position order, each followed by ";"; for example, picking rows 1
                    // and 3 gives mItems[0] + ";" + mItems[2] + ";".
                    for (int i = 0; i < size; i++) {
                        int key = checked.keyAt(i);
                        boolean value = checked.get(key);
                        if (value)
                            checkedS += (mItems.get(key - 1) + ";");
                    }
                    if (mCurrent < listQuestion.size()) {
                        listQuestion.get(mCurrent).setAnswer(
                                checkedS);

                    }
                    Log.d("test","test");
                    Log.d("test",checkedS);
                    mCurrent++;
                    // After the last question all answers go out in one request, keyed by each
                    // question id; otherwise the next question is drawn on the same screen.
                    if (mCurrent >= listQuestion.size()) {

                        HashMap<String, String> params = new HashMap<>();
                        params.put("activityExecItem[activityId]", mInterview.getId());
                        params.put("activityExecItem[sessionId]", Api.getSessionId());

                        for (int i = 0; i < listQuestion.size(); i++) {
                            params.put(Api.getActExecItemParam(listQuestion.get(i).getQuestionId()), listQuestion.get(i).getAnswer());
                        }
                        // The thanks text and a progress dialog show while the request runs.
                        tvThanks.setVisibility(View.VISIBLE);
                        showProgressDialog();
                        quizRequest = Api.activeExecItem(QuizActivity.this, params, new Response.Listener<ActiveExecResponse>() {
                            @Override
                            public void onResponse(ActiveExecResponse response) {
                                Intent intent = new Intent();
                                intent.putExtra("quiz", response);
                                // fillIn copies the starting intent's action into the result
                                // intent, because the new intent has none of its own.
                                intent.fillIn(getIntent(), Intent.FILL_IN_ACTION);

                                hideProgressDialog();
                                // The reply goes back as the "quiz" extra with RESULT_OK, and the
                                // screen closes.
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        });
                    } else {

                        loadImage();
                        loadContent();
                    }

                }
            }
        });
    }

    /**
     * Override onBackPressed
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.fade_in, R.animator.right_out);
    }
}
