package com.bravirel.app.cc_fund.controllers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.fragments.AskQuestionFragment;
import com.bravirel.app.cc_fund.controllers.fragments.QuestionTypeFragment;

/**
 * Asking a question: first the list of question types, then the form for the chosen type. Back
 * goes from the form to the list, and from the list closes the screen.
 */
public class AskQuestionActivity extends BaseActivity {
    private static final String TYPE_TAG = "question_type";
    private static final String QUESTION_TAG = "ask_question";

    QuestionTypeFragment typeFragment;
    AskQuestionFragment questionFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        FragmentManager fragmentManager = getSupportFragmentManager();
        typeFragment = (QuestionTypeFragment) fragmentManager.findFragmentByTag(TYPE_TAG);
        questionFragment = (AskQuestionFragment) fragmentManager.findFragmentByTag(QUESTION_TAG);
        if (typeFragment == null || questionFragment == null) {
            // Both are added at once: the form's view must exist when a type is chosen.
            typeFragment = QuestionTypeFragment.newInstance();
            questionFragment = AskQuestionFragment.newInstance(null);
            fragmentManager.beginTransaction().add(R.id.fragment_container, typeFragment, TYPE_TAG)
                    .add(R.id.fragment_container, questionFragment, QUESTION_TAG).hide(questionFragment).commit();
        }
    }

    /**
     * Shows the form for the chosen type.
     */
    public void showQuestionDetail(String typeTitle) {
        getSupportFragmentManager().beginTransaction().hide(typeFragment).show(questionFragment).commitAllowingStateLoss();
        questionFragment.setQuestionType(typeTitle);
    }

    /**
     * Back to the list of question types.
     */
    public void showQuestionList() {
        getSupportFragmentManager().beginTransaction().hide(questionFragment).show(typeFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (questionFragment != null && !questionFragment.isHidden()) {
            showQuestionList();
            questionFragment.clearQuestion();
        } else {
            super.onBackPressed();
        }
    }

    public static void start(@NonNull Context context) {
        context.startActivity(new Intent(context, AskQuestionActivity.class));
    }

    public static void startForResult(@NonNull Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AskQuestionActivity.class), requestCode);
    }
}
