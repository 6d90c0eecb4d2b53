/*
 * Checks every question repository against the raw asset file it reads, as parsed by QuizFiles.
 */
package com.evbevex.grtvseires;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evbevex.grtvseires.model.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuestionsRepositoryTest {

	/** Each repository reads its file, and only the answers marked correct="true" are right. */
	@Test
	public void eachRepositoryReadsItsOwnFileAndMarksOnlyTheCorrectAnswers() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (Object[] screen : QuizFiles.SCREENS) {
			Map<String, Integer> right = QuizFiles.rightAnswers((String) screen[1]);
			// The class name is built from the file name, e.g. Walkers gives
			// QuestionsWalkersRepository.
			Class<?> type = Class.forName("com.evbevex.grtvseires.peristence.Questions"
					+ screen[1] + "Repository");
			// getInstance is static, so the target passed to invoke is null.
			Object repository = type.getMethod("getInstance", Context.class, String.class)
					.invoke(null, context, context.getString(R.string.lang));
			Method getQuestion = type.getMethod("getQuestion", int.class);

			// The expected count only includes questions with an answer marked correct; a repeated
			// question text would count once.
			assertEquals(screen[1].toString(), right.size(), type.getMethod("getSize").invoke(repository));
			List<String> texts = new ArrayList<>();
			for (int i = 0; i < right.size(); i++) {
				Question question = (Question) getQuestion.invoke(repository, i);
				texts.add(question.text);
				for (int a = 0; a < 4; a++) {
					// The comparison unboxes the stored index, so answer a must be correct exactly
					// when it is the marked one; every question needs four answers.
					assertEquals(question.text + " " + a, a == right.get(question.text),
							question.getAnswer(a).isCorrect);
				}
			}
			assertEquals(new ArrayList<>(right.keySet()), texts);
		}
	}
}
