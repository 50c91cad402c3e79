package com.solmeria.plugin;

interface IDctService {
	List<String> GetData();
	void addUsDb(String input, String beforeCursor, int dir, int sm);
	int delUsDb(String beforeCursor, String input);
	void sendKeys(String title);
	List<String> CandidateList(String Str4S, String word1, String word, int heis, boolean wek);
}
