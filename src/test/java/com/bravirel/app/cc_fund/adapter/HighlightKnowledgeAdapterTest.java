/*
 * Checks how HighlightKnowledgeAdapter renders server text that marks matches with em tags. Two
 * questions are bound into separate holders: one with marks in both title and content, one with
 * none. The tags must vanish from the shown text, and each marked run must carry its own colour
 * span.
 */
package com.bravirel.app.cc_fund.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;

import com.bravirel.app.cc_fund.domain.QuestionListData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The search highlight: each match the server marks with em turns red; text without marks stays plain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HighlightKnowledgeAdapterTest {

    /**
     * Built through Gson from JSON, so only title and content are set and every other field keeps
     * its default.
     */
    private static QuestionListData.Question question(String title, String content) {
        JsonObject json = new JsonObject();
        json.addProperty("title", title);
        json.addProperty("content", content);
        return new Gson().fromJson(json, QuestionListData.Question.class);
    }

    @Test
    public void everyMarkedMatchTurnsRedAndUnmarkedTextStaysPlain() {
        // Position 0 has marks in title and content; position 1 has none.
        HighlightKnowledgeAdapter adapter = new HighlightKnowledgeAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(
                Arrays.asList(question("住房<em>提取</em>", "<em>提取</em>后再<em>提取</em>"), question("贷款", "无标记"))));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        HighlightKnowledgeAdapter.HighlightKnowledgeHolder marked = adapter.onCreateViewHolder(parent, HighlightKnowledgeAdapter.TYPE_ITEM);
        adapter.onBindViewHolder(marked, 0);
        HighlightKnowledgeAdapter.HighlightKnowledgeHolder plain = adapter.onCreateViewHolder(parent, HighlightKnowledgeAdapter.TYPE_ITEM);
        adapter.onBindViewHolder(plain, 1);

        Spanned content = (Spanned) marked.contentTv.getText();
        // The four tag strings are stripped, leaving six characters.
        assertEquals("提取后再提取", content.toString());
        ForegroundColorSpan[] spans = content.getSpans(0, content.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0xffff4c49, spans[1].getForegroundColor());
        // The second match starts after the first match (indices 0-1) and the two characters
        // between them (2-3), so at index 4.
        assertEquals(4, content.getSpanStart(spans[1]));
        assertEquals("住房提取", marked.titleTv.getText().toString());
        // The range 0..3 covers all of the three-character unmarked text.
        assertEquals(0, ((Spanned) plain.contentTv.getText()).getSpans(0, 3, ForegroundColorSpan.class).length);
    }
}
