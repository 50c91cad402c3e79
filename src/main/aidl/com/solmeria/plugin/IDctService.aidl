package com.solmeria.plugin;

interface IDctService {
	List<String> GetData();
	void addUsDb(String input, String beforeCursor, int dir, int sm);
	int delUsDb(String beforeCursor, String input);
	void sendKeys(String layout);
	List<String> CandidateList(String beforeCursor, String word1, String word, int maxCandidates, boolean wek);
}
