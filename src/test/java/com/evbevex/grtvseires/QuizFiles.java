package com.evbevex.grtvseires;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads a question file of src/main/assets as plain text, for the tests to compare against. */
final class QuizFiles {

	/** The quiz screens and the name of the file that each one's repository reads. */
	static final Object[][] SCREENS = {
			{ KsenoiActivity.class, "Ksenoi" }, { ParaActivity.class, "Para" },
			{ PartaliActivity.class, "Partali" }, { PartaliEasyActivity.class, "PartaliEasy" },
			{ PartaliHardActivity.class, "PartaliHard" }, { WalkersActivity.class, "Walkers" },
			{ EleniActivity.class, "Eleni" }, { PenindaActivity.class, "Peninda" },
			{ EgklimataActivity.class, "Egklimata" }, { FlashActivity.class, "Flash" },
			{ GameofEasyActivity.class, "GameofEasy" } };

	/** Each question's text, in file order, with the index of its answer marked correct="true". */
	static Map<String, Integer> rightAnswers(String name) throws IOException {
		// The path is relative, so the tests must run from the project root. Only the Greek -el
		// files are read.
		String xml = new String(Files.readAllBytes(Paths.get("src/main/assets",
				name.toLowerCase() + "-el.xml")), StandardCharsets.UTF_8);
		Map<String, Integer> right = new LinkedHashMap<>();
		// DOTALL lets the lazy groups span lines. Group 1 is the question text, and group 2 runs
		// to its closing tag.
		Matcher question = Pattern.compile("<text>(.*?)</text>(.*?)</question>", Pattern.DOTALL)
				.matcher(xml);
		while (question.find()) {
			// Piece 0 comes before the first answer, so piece i is answer i - 1. For example, a
			// correct third answer gives index 2.
			String[] answers = question.group(2).split("<answer");
			for (int i = 1; i < answers.length; i++) {
				if (answers[i].startsWith(" correct=\"true\"")) {
					// Two questions with the same text keep the later index. An answer with
					// another attribute before correct is not matched.
					right.put(question.group(1), i - 1);
				}
			}
		}
		return right;
	}
}
