package com.ralvemex.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.ralvemex.BaseActivity;
import com.ralvemex.EventShowBar;
import com.ralvemex.MainActivity;
import com.ralvemex.OnVariantTextEnter;
import com.ralvemex.R;
import com.ralvemex.adapters.VarsAdapter;
import com.ralvemex.api.Api;
import com.ralvemex.dialogs.InputVariantDialog;
import com.ralvemex.pojo.Interview;
import com.ralvemex.pojo.InterviewQuestion;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the free text typed for a tagged variant and puts it back into the variant list; the
 * position is an index into mItems, not a ListView position.
 */
public class QuizFragment extends BaseFragment implements OnVariantTextEnter {

    public static final String TAG = QuizFragment.class.getSimpleName();
    private List<InterviewQuestion> listQuestion;

    // Типы вариантов ответа
    public static final int VAR_IS_DATE = 2;
    public static final int VAR_IS_ITEM = 0;
    public static final int VAR_IS_NUMBER = 1;
    public static final int VAR_IS_STRING = 3;

    /**
     * Hands back a new fragment on each call, so a reopened quiz starts at its first question.
     */
    public static QuizFragment newInstance() {
        return new QuizFragment();
    }

    private ListView lvVars;

    private ImageView photo;
    private ImageButton nextButton;

    private TextView tvTitle;
    private TextView tvThanks;
    private Request quizRequest;



    private int mCurrent;
    private Interview mInterview;
    private List<String> mItems;
    VarsAdapter mAdapter;
    DisplayImageOptions options;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiz_fragment_layout, null, false);

        // Get the active ID
        Bundle args = getArguments();
        if (args != null && args.containsKey("active")) {
            String active = args.getString("active");
            mInterview = ((MainActivity) getActivity()).getSessionResponse().getInterview(active);
        }


        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.empty)
                .resetViewBeforeLoading(true)
                .build();

        lvVars = (ListView) view.findViewById(R.id.listVar);

        tvThanks = (TextView) view.findViewById(R.id.thanks);

        // Подключение файла с шаблоном заголовка списка.
        ViewGroup header = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.list_vars_header, lvVars, false);
        lvVars.addHeaderView(header, null, false);

        // Подключение файла с шаблоном подвала списка.
        ViewGroup footer = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.list_vars_footer, lvVars, false);
        lvVars.addFooterView(footer, null, false);

        // Инициализация элементов заголовка списка.
        photo = (ImageView) header.findViewById(R.id.quiz_fragment_pictures_iv);

        // Инициализация элементов подвала списка.
        nextButton = (ImageButton) footer.findViewById(R.id.quiz_next_btn);

        // Текст вопроса
        tvTitle = (TextView) header.findViewById(R.id.quiz_question);

        mItems = new ArrayList<>();

        // Content loads only once mInterview is set: the interview of the "active" id in the
        // session that the host loaded.
        if (mInterview != null) {
            listQuestion = mInterview.getListQuestion();
            mAdapter = new VarsAdapter(getActivity(), R.layout.custom_choice, mItems, lvVars);
            lvVars.setItemsCanFocus(true);
            lvVars.setAdapter(mAdapter);

            loadImage();
            loadContent();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        configureHeaderBar();
        initViews();

    }

    // Загрузка изображения.
    private void loadImage() {

        // The same photo is loaded into the same ImageView twice, once by Picasso and once by
        // Universal Image Loader using the options built in onCreateView.
        Picasso.with(getActivity())
                .load(listQuestion.get(mCurrent).getPhoto2())
                .into(photo);

        ImageLoader.getInstance().displayImage(listQuestion.get(mCurrent).getPhoto2(), photo, options);



    }

    private void loadContent() {
        // Снимаем отметки со всех вариантов в списке.
        for (int i = 0; i < lvVars.getCount(); i++) {
            lvVars.setItemChecked(i, false);
        }

        final InterviewQuestion question = listQuestion.get(mCurrent);
        tvTitle.setText(question.getTitle());

        String vars = question.getAnsVariant();

        if(vars != null) {
            // Variants arrive as one ";"-separated string. A trailing ";" adds no empty item
            // because split drops trailing empty strings. A null variant string leaves the
            // previous question's items in place.
            String[] arrVars = vars.split(";");

            mItems.clear();
            mItems.addAll(Arrays.asList(arrVars));
            mAdapter.notifyDataSetChanged();
        }

        // Any question type other than "radio" or "checkbox" keeps whatever choice mode the list
        // already had.
        if(question.getQuestionType().equals("radio")) {  // Только один вариант
            lvVars.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else if (question.getQuestionType().equals("checkbox")) {  // Мультиполе вариантов
            lvVars.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }

        lvVars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has one header view, so ListView position 1 is mItems index 0;
                // without the minus one every tap would read the next variant, and tapping the
                // last one would go past the list.
                String text = mItems.get(position - 1);

                int type = getTagType(text);

                // Only variants that carry a <NUMBER>, <DATE> or <STRING> tag open the input
                // dialog; plain items are just checked.
                if(type != VAR_IS_ITEM) {
                    InputVariantDialog dialog = new InputVariantDialog(getActivity(), QuizFragment.this, position - 1, question.getTitle(), type);
                    dialog.show();
                }
            }
        });
    }

    private void initViews() {

        // Обработчик нажатия  кнопки
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String checkedS = "";

                SparseBooleanArray checked = lvVars.getCheckedItemPositions();
                int size = checked.size();
                // With nothing checked the click does nothing: the question is not advanced and no
                // answer is stored.
                if(size!=0) {
                    for (int i = 0; i < size; i++) {
                        int key = checked.keyAt(i);
                        boolean value = checked.get(key);
                        if(value) {
                            // Keys of the checked array are ListView positions that count the
                            // header, so one is taken off to get the mItems index, just as in the
                            // item click handler.
                            // Each chosen variant is followed by ";", so two choices "A" and "B"
                            // give "A;B;", the same separator the variants are split on when
                            // loaded.
                            checkedS += mItems.get(key-1) + ";";
                        }
                    }

                    if(mCurrent < listQuestion.size()) {
                        listQuestion.get(mCurrent).setAnswer(checkedS);
                    }
                } else {
                    return;
                }
                Log.d("test", "test");
                Log.d("test", checkedS);

                mCurrent++;

                // Past the last question, every answer is put into a parameter map keyed by the
                // activity id, the session id and one entry per question id and sent, then the
                // thanks text is shown and EventShowBar is posted.
                if(mCurrent >= listQuestion.size()) {

                    HashMap<String, String> params = new HashMap<>();
                    // Assumes the arguments hold "active" and "session"; with no arguments set,
                    // getArguments() is null and this line throws.
                    String id = getArguments().getString("active");
                    params.put("activityExecItem[activityId]", id);
                    String session = getArguments().getString("session");
                    params.put("activityExecItem[sessionId]", session);

                    for (int i = 0; i < listQuestion.size(); i++) {
                        params.put(Api.getActExecItemParam(listQuestion.get(i).getQuestionId()), listQuestion.get(i).getAnswer());
                    }
                    Api.activeExecItem(getActivity(), params, ((MainActivity) getActivity()).createCommonListener());



                    tvThanks.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new EventShowBar());

                } else {
                    loadImage();
                    loadContent();
                }


            }
        });
    }
    @Override
    public void configureHeaderBar() {
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar_main_layout);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);

        ImageView infoMenu = (ImageView) toolbar.findViewById(R.id.toolbar_info_iv);
        infoMenu.setVisibility(View.GONE);

        TextView infoTv = (TextView) toolbar.findViewById(R.id.toolbar_info_tv);
        infoTv.setVisibility(View.GONE);

        TextView score = (TextView) toolbar.findViewById(R.id.toolbar_num_scores_tv);
        score.setVisibility(View.GONE);

        TextView tvYouBonus = (TextView)  toolbar.findViewById(R.id.tvYouBonus);
        tvYouBonus.setVisibility(View.GONE);

        // Обработка нажатия кнопки "Назад".
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops a pending quiz request when the fragment stops, so no response comes back to a
        // fragment that is no longer shown.
        if(quizRequest != null) {
            quizRequest.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Calls popBackStack once for each back stack entry counted, and the count is read again
        // on every pass. Only a screen that is being removed pops: when the activity goes, e.g. on
        // rotation, its state is saved and a pop would throw.
        for(int i = 0; isRemoving() && i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    /**
     * Maps a variant text to its input type. Tags are tested in this order, so a text holding both
     * <NUMBER> and <DATE> counts as a number.
     */
    private int getTagType(String text) {
        return (text.contains("<NUMBER>") ? VAR_IS_NUMBER
                : text.contains("<DATE>") ? VAR_IS_DATE
                : text.contains("<STRING>") ? VAR_IS_STRING
                : VAR_IS_ITEM);
    }

    /**
     * Returns the last <...> run in the text, matched non-greedily, or "" when there is none. For
     * example, "Age <NUMBER>" gives "<NUMBER>".
     */
    private String getTag(String text) {
        String tag = "";

        Pattern pattern = Pattern.compile("\\<.*?\\>");
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            tag = matcher.group();
        }

        return tag;
    }

    @Override
    public void onVariantTextEnter(String text, int position) {
        String old = mItems.get(position);
        String tag = getTag(old);

        // The tag is added back after the typed text, so the variant keeps its type: typing "42"
        // for "Age <NUMBER>" gives "42<NUMBER>", and that variant can open the dialog again.
        mItems.set(position, text + tag);
        mAdapter.notifyDataSetChanged();
    }
}
