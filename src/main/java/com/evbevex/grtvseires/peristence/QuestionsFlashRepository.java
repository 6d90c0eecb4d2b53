/*
 * Parses the questions in the asset flash-<lang>.xml once and returns them by position. The lang
 * part is read from the app's lang string resource. A static instance is cached: getInstance
 * creates it when absent and again when setLang is not the same String object as the stored lang.
 * Exceptions from parsing or reading are printed and swallowed.
 */
package com.evbevex.grtvseires.peristence;

import android.content.Context;

import com.evbevex.grtvseires.R;
import com.evbevex.grtvseires.model.Answer;
import com.evbevex.grtvseires.model.Question;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class QuestionsFlashRepository {

	private static QuestionsFlashRepository instance;
	private List<Question> questionList;
	private static String lang;
	public static QuestionsFlashRepository getInstance(Context context,String setLang ){
		if (instance == null||lang!=setLang) {
			// The constructor stores lang from resources, and the assignment right after it
			// replaces that with setLang.
			instance = new QuestionsFlashRepository(context);lang=setLang;
		}
		return instance;
	}
	
	private QuestionsFlashRepository(Context context){
		try {
			XmlPullParserFactory parserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser p = parserFactory.newPullParser();
			String fileName;
			
			lang=context.getString(R.string.lang);
			
			// The name uses the resource value, not setLang, so a lang of "en" opens flash-en.xml.
			fileName="flash-"+lang+".xml";
			
			
			
			InputStream in_s = context.getAssets().open(fileName);
			try {
				p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				// A null encoding tells the parser to detect it from the document.
				p.setInput(in_s, null);
				parseXML(p);
			} finally {
				// The asset stream is closed whether or not parsing throws.
				in_s.close();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One pass over the parser events. START_DOCUMENT creates the list, a question start tag opens
	 * a new Question, text and answer tags fill it, and the question end tag adds it to the list.
	 * Text or answer tags before the first question are ignored.
	 */
	private void parseXML(XmlPullParser p) throws XmlPullParserException,IOException
	{
		int eventType = p.getEventType();
		Question currentQuestion = null;
		while (eventType != XmlPullParser.END_DOCUMENT){
			String name = null;
			switch (eventType){
			case XmlPullParser.START_DOCUMENT:
				questionList = new ArrayList<Question>();
				break;
			case XmlPullParser.START_TAG:
				name = p.getName();
				if (name.equalsIgnoreCase("question")){
					currentQuestion = new Question();
				} 
				else if (currentQuestion != null){
					if (name.equalsIgnoreCase("text")){
						currentQuestion.text = p.nextText();
					} 
					else if (name.equalsIgnoreCase("answer")){
						Answer a=new Answer();
						// The answer is marked correct only when its first attribute is named
						// correct and its value is true, both compared case-insensitively;
						// otherwise it stays false.
						if(p.getAttributeCount()>0&&p.getAttributeName(0).equalsIgnoreCase("correct")){
							if (p.getAttributeValue(0).equalsIgnoreCase("true")){
								a.isCorrect=true;
							}
						}
						// nextText reads the element's text and leaves the parser positioned on
						// the end tag.
						a.text=p.nextText();
						currentQuestion.addAnswer(a);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				name = p.getName();
				if (name.equalsIgnoreCase("question") && currentQuestion != null){
					questionList.add(currentQuestion);
				}
			} 
			eventType = p.next();
		}
	}
	
	public int getSize(){
		return questionList.size();
	}
	
	/**
	 * Accepts 0 to getSize() minus one; any other position throws IndexOutOfBoundsException.
	 */
	public Question getQuestion(int pos){
		return questionList.get(pos);
	}
	
}
