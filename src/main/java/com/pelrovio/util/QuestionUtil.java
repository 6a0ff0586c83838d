/*
 * Builds a quiz: getRandomQuestions parses the bundled questions.json asset into Question objects,
 * shuffles them and returns at most num of them. Each entry needs a question string, an answers
 * array and "right", the index of the correct option.
 */
package com.pelrovio.util;

import android.content.Context;

import com.pelrovio.domain.Question;
import com.pelrovio.domain.QuestionAns;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 题库: the question bank shipped as assets/questions.json.
 */
public class QuestionUtil {

	/**
	 * Up to num questions in random order, as fresh objects with nothing picked.
	 */
	public static List<Question> getRandomQuestions(Context context, int num) {
		List<Question> questions = new ArrayList<Question>();
		try {
			InputStream in = context.getAssets().open("questions.json");
			// The \A delimiter matches only the start of the input, so next() returns the whole
			// asset as one string.
			JSONArray bank = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			for (int i = 0; i < bank.length(); i++) {
				JSONObject item = bank.getJSONObject(i);
				JSONArray options = item.getJSONArray("answers");
				List<QuestionAns> answers = new ArrayList<QuestionAns>();
				for (int j = 0; j < options.length(); j++) {
					answers.add(new QuestionAns(options.getString(j), j == item.getInt("right")));
				}
				questions.add(new Question(item.getString("question"), answers));
			}
		} catch (Exception e) {
			// A missing asset or bad JSON ends parsing here; the questions parsed before the
			// failure are still shuffled and returned, so the list can be short or empty.
			e.printStackTrace();
		}
		Collections.shuffle(questions);
		return questions.subList(0, Math.min(num, questions.size()));
	}
}
