package com.solmeria.plugin.French;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.RemoteException;

import com.solmeria.plugin.IDctService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class DctService extends Service {
	MySQLiteHelper DBHlp = new MySQLiteHelper(this);
	MySQLiteHelper1 DBHlp1 = new MySQLiteHelper1(this);
	MySQLiteHelper2 DBHlp2 = new MySQLiteHelper2(this);
	MySQLiteHelper3 DBHlp3 = new MySQLiteHelper3(this);
	MySQLiteHelperu DBHlpu = new MySQLiteHelperu(this);
		SQLiteDatabase rDB;
		SQLiteDatabase rDB1;
		SQLiteDatabase rDB2;
		SQLiteDatabase rDB3;
		SQLiteDatabase uDB;
		
	private final IDctService.Stub myBinder = new IDctService.Stub() {
		   private char key[][] = new char[16][2];
		   List<String> prevList = null;
		   int repeatCount = 0, missCount = 0;
		   String common = "", dblPrefix = "";
		   int dblCount = 0;
		   boolean autoUp = false;
		   boolean otherOrientation = false;
		@Override
		public List<String> GetData() throws RemoteException {
			List<String> CF = new ArrayList<String>();
			CF.add("");
			CF.add("");
			CF.add("#395069");
			CF.add("#FFFFFF");
			CF.add("17");
			CF.add("3");
			CF.add("");
			CF.add("");
			CF.add("");
			CF.add("");
			return CF;
		}

		@Override
		public void addUsDb(String input, String beforeCursor, int dir, int sm)
				throws RemoteException {
			if (dir == 0 ) return;
			String cptInput=preWord(input,beforeCursor);
			if (dir > 1) autoUp = false;
			if (!input.equals("")) {
				boolean bln = true;
				if (Character.isUpperCase(input.charAt(0))) {
					if (autoUp) {
						input = decapitalize(input);
						bln = false;
					} else 
						bln = true;
				} else 
					bln = false;
				String apo;
				boolean apobln = false;
				if (input.contains("\"")) {
					apo = input.replaceAll("\"","\"\"");
					apobln = true;
				} else 
					apo = input;
				if (cptInput.contains("\"")) 
					cptInput = cptInput.replaceAll("\"", "\"\"");
				Cursor cr =uDB.rawQuery("select c from usTB"+letterTable(apo.charAt(0))+" where upper(cr) = upper(\""+apo+"\")", null);;
				int cv;
				if (cr.getCount() > 0) {
					cr.moveToFirst();
					cv  = cr.getInt(0);
				} else {
					cv = -1;
				}
				cr.close();
				uDB.close();
				SQLiteDatabase uDB_sql;
				uDB_sql = DBHlpu.getWritableDatabase();
				if (cv > -1) {
					String cptSql;
					int cvc = cv+1;
					if (bln)
						cptSql = "update usTB"+letterTable(apo.charAt(0))+" set c = "+ cvc +", cr = \"" + apo + "\" where upper(cr) = upper(\"" + apo + "\")";
					else
						cptSql = "update usTB"+letterTable(apo.charAt(0))+" set c = "+ cvc +" where upper(cr) = upper(\"" + apo + "\")";
					uDB_sql.execSQL(cptSql);
				} else {
					ContentValues values = new ContentValues();
					values.put("cr", input);
					values.put("c", 1);
					values.put("af1", "");
					values.put("af2", "");
					values.put("af3", "");
					values.put("af4", "");
					values.put("af5", "");
					uDB_sql.insert("usTB"+letterTable(apo.charAt(0)), null, values);
				}
				uDB_sql.close();
				uDB = DBHlpu.getReadableDatabase();
				if (apobln) return;
				if (!cptInput.equals("")) {
					String af1 = "", af2 = "", af3 = "", af4 = "", af5 = "";
					int cv1;
					Cursor cr1 = uDB.rawQuery("select * from usTB"+letterTable(cptInput.charAt(0))+" where upper(cr) = upper(\""+cptInput+"\")", null);
					if (cr1.getCount() > 0) {
						cr1.moveToFirst();
						cv1 = cr1.getInt(1);
						af1 = cr1.getString(2);
						af2 = cr1.getString(3);
						af3 = cr1.getString(4);
						af4 = cr1.getString(5);
						af5 = cr1.getString(6);
					} else {
						cv1 = -1;
					}
					cr1.close();
					uDB.close();
					uDB_sql = DBHlpu.getWritableDatabase();
					if (cv1 > -1) {
						String cptSql="";
						if (!apo.equals(af1)){
							if (af1.equals("")) {
								if (apo.equals(af2))
									cptSql = "af1 = \""+apo+"\", af2= ''";
								else if (apo.equals(af3))
									cptSql = "af1 = \""+apo+"\", af3= ''";
								else if (apo.equals(af4))
									cptSql = "af1 = \""+apo+"\", af4= ''";
								else if (apo.equals(af5))
									cptSql = "af1 = \""+apo+"\", af5= ''";
								else 
									cptSql = "af1 = \""+apo+"\"";
							} else if ((af2.equals(""))) {
								if (apo.equals(af3))
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\", af3= ''";
								else if (apo.equals(af4))
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\", af4= ''";
								else if (apo.equals(af5))
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\", af5= ''";
								else 
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\"";
							} else if ((af3.equals(""))) {
								if (apo.equals(af2))
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\"";
								else if (apo.equals(af4))
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= ''";
								else if (apo.equals(af5)) {
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\", af3= \""+af2+"\", af5= ''";
								} else 
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\", af3= \""+af2+"\"";
							} else if ((af4.equals(""))) {
								if (apo.equals(af2))
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\"";
								else if (apo.equals(af3))
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\", af3= \""+af2+"\"";
								else if (apo.equals(af5)) {
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\", af5= ''";
								} else 
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\"";
							} else {
								if (apo.equals(af2))
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\"";
								else if (apo.equals(af3))
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\", af3= \""+af2+"\"";
								else if (apo.equals(af4))
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\"";
								else {
									cptSql = "af1 = \""+apo+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\", af5= \""+af4+"\"";
								}
							}
							uDB_sql.execSQL("update usTB"+letterTable(cptInput.charAt(0))+" set "+cptSql+" where upper(cr) = upper(\""+cptInput+"\")");
						}
					} else {
						cptInput = decapitalize(cptInput);
						ContentValues values = new ContentValues();
						values.put("cr", cptInput);
						values.put("c", 1);
						values.put("af1", apo);
						values.put("af2", "");
						values.put("af3", "");
						values.put("af4", "");
						values.put("af5", "");
						uDB_sql.insert("usTB"+letterTable(cptInput.charAt(0)), null, values);
					}
					uDB_sql.close();
					uDB = DBHlpu.getReadableDatabase();
				}
			}
		}

		@Override
		public int delUsDb(String beforeCursor, String input)
				throws RemoteException {
			int cv=0;
			if (!input.equals("")) {
				boolean apobln = false;
				if (input.contains("\"")){
					input = input.replaceAll("\"","\"\"");
					apobln = true;
				}
				Cursor cr = uDB.rawQuery("select cr from usTB"+letterTable(input.charAt(0))+" where upper(cr) = upper(\""+input+"\")", null);
				cv = cr.getCount();
				cr.close();
				if ((!input.contains(" ") || !beforeCursor.equals("")) && cv == 0) return 0;
				uDB.close();
				SQLiteDatabase uDB_sql;
				String cptSql = "delete from usTB"+letterTable(input.charAt(0))+" where upper(cr) = upper(\"" + input + "\")";
				uDB_sql = DBHlpu.getWritableDatabase();
				uDB_sql.execSQL(cptSql);
				if (!apobln) {
					for (int i = 0; i < 27; i++) {
						uDB_sql.execSQL("update usTB"+i+" set af1 = '' where upper(af1) = upper(\"" + input + "\")");
						uDB_sql.execSQL("update usTB"+i+" set af2 = '' where upper(af2) = upper(\"" + input + "\")");
						uDB_sql.execSQL("update usTB"+i+" set af3 = '' where upper(af3) = upper(\"" + input + "\")");
						uDB_sql.execSQL("update usTB"+i+" set af4 = '' where upper(af4) = upper(\"" + input + "\")");
						uDB_sql.execSQL("update usTB"+i+" set af5 = '' where upper(af5) = upper(\"" + input + "\")");
					}
				}
				uDB_sql.close();
				uDB = DBHlpu.getReadableDatabase();
				Cursor cr2 = uDB.rawQuery("select cr from usTB"+letterTable(input.charAt(0))+" where upper(cr) = upper(\""+input+"\")", null);
				int cv2 = cr2.getCount();
				cr2.close();
				if (cv2 == 0) {
					prevList = null;
					return 1;
				}
			}
			return 0;
		}
		   
		@Override
		public void sendKeys(String title) throws RemoteException {
			char[] chrs = title.toCharArray();
			for(int i = 0; i < 16; i++) { 
				for(int j = 0; j < 2; j++) {
					key[i][j] = 0;
				}
			}
			for(int i = 0; i < 16; i++) { 
				key[i][0] = chrs[2*i];
			}
			for(int i = 0; i < 16; i++) { 
				key[i][1] = chrs[2*i+1];
			}
			if (chrs.length > 32 && chrs[32] == '1') otherOrientation = true;
			else otherOrientation = false;
		}

		@Override
		public List<String> CandidateList(String Str4S, String word1,
				String word, int heis, boolean wek) {
			int found = 0;
			List<String> apo = new ArrayList<String>();
			String cpt, STM, input = word;
			cpt="";
			if (word.equals("")) {
				missCount = 0; 
				repeatCount=0;
				common="";
				dblPrefix = "";
				dblCount = 0;
				apo.add("0");
				apo.add("0");
				STM = preWord(word,Str4S);
				if (!STM.equals("")) {
					Cursor c = uDB.rawQuery("select * from usTB"+letterTable(STM.charAt(0))+" where upper(cr) = upper(\""+STM.replace("\"", "\"\"")+"\")", null);
					if (c.getCount() > 0) {
						c.moveToFirst();
						if (!c.getString(2).equals("")) {
							if (autoUp) apo.add(capitalize(c.getString(2)));
							else 		apo.add(c.getString(2));
						} 
						if (!c.getString(3).equals("")){
							if (autoUp) apo.add(capitalize(c.getString(3)));
							else 		apo.add(c.getString(3));
						} 
						if (!c.getString(4).equals("")){
							if (autoUp) apo.add(capitalize(c.getString(4)));
							else 		apo.add(c.getString(4));
						} 
						if (!c.getString(5).equals("")){
							if (autoUp) apo.add(capitalize(c.getString(5)));
							else 		apo.add(c.getString(5));
						} 
						if (!c.getString(6).equals("")){
							if (autoUp) apo.add(capitalize(c.getString(6)));
							else 		apo.add(c.getString(6));
						} 
					}
					c.close();
				}
				return apo;
			} else {
				boolean bl = false;
				boolean apobln = false;
				String apos="";
				if (Character.isUpperCase(input.charAt(0))) {
					input = decapitalize(input);
					bl = true;
				}
				apo.add("");
				apo.add("");
				apo.add("");
				
				if (!otherOrientation && !dblPrefix.equals("")) {
					if (input.length() < dblPrefix.length() - dblCount) {
						dblPrefix = ""; dblCount = 0;common="";
					} else {
						input = dblPrefix + input.substring(dblPrefix.length() - dblCount);
						apo.set(0, "a");
					}
				}
					
				if (input.contains("\"")) {
					input = input.replaceAll("\"", "\"\"");
					apobln = true;
				}
				int a = letterTable(input.charAt(0));
				
				String cptSql = "select cr from usTB"+a+" where cr like \""+input+"%\" or cr like \""+capitalize(input)+"%\" order by (case when length(cr)="+input.length()+" then 1 else 2 end), c desc limit " + heis ;
				Cursor c = uDB.rawQuery(cptSql, null);;
				String candi;
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						if (bl) candi = capitalize(c.getString(0));
						else 	candi = c.getString(0);
						if (!apo.contains(candi)) {
							if (apo.size() < heis + 2)
								apo.add(candi);
							else 
								break;
						}
					} while (c.moveToNext());
				}
				c.close();
				List<String> apo2 = new ArrayList<String>();
				if (apo.size() < heis + 2) {
					cptSql = "select * from FRN"+a+" where frn like \""+input+"%\" or frn like \""+capitalize(input)+"%\" order by (case when length(frn)="+input.length()+" then 1 else 2 end)  limit "+heis ;
					c = rDB.rawQuery(cptSql, null);
					if (c.getCount() > 0) {
						c.moveToFirst();
						do {
							if (bl) candi = capitalize(c.getString(0));
							else 	candi = c.getString(0);
							int kk = c.getInt(1);
							
							if (apo.size()+apo2.size() >= heis + 2)
								break;	
							if (kk < 20001) {
								if (!apo.contains(candi))		apo.add(candi);
							} else {
								if (!apo2.contains(candi))
									apo2.add(candi);
							}
						} while (c.moveToNext());
					}
					c.close();
				}
				if ((apo.size() < heis + 2) && input.length() > 1) {
					if (hasTwoLetterTables(input.charAt(0))) {
						cpt = input.substring(0,2);
						cpt = decapitalize(cpt);
						a = twoLetterTable(cpt);
						cptSql = "select * from FRN"+a+" where frn like \""+input+"%\" or frn like \""+capitalize(input)+"%\" order by (case when length(frn)="+input.length()+" then 1 else 2 end)  limit "+heis ;
						c = rDB1.rawQuery(cptSql, null);
						if (c.getCount() > 0) {
							c.moveToFirst();
							do {
								if (bl) candi = capitalize(c.getString(0));
								else 	candi = c.getString(0);
								int kk = c.getInt(1);
								if (apo.size()+apo2.size() >= heis + 2)
									break;
								if (kk < 20001) {
									if (!apo.contains(candi))		apo.add(candi);
								} else {
									if (!apo2.contains(candi))
										apo2.add(candi);
								}
							} while (c.moveToNext());
						}
						c.close();
					}
				}
				if ((apo.size() + apo2.size() < heis +2) && input.length() > 2) {
					cpt = input.substring(0,3);
					cpt = decapitalize(cpt);
					a = threeLetterTable(cpt);
					cptSql = "select * from FRN"+a+" where frn like \""+input+"%\" or frn like \""+capitalize(input)+"%\" order by (case when length(frn)="+input.length()+" then 1 else 2 end)  limit "+heis ;
					c = rDB2.rawQuery(cptSql, null);
					if (c.getCount() > 0) {
						c.moveToFirst();
						do {
							if (bl) candi = capitalize(c.getString(0));
							else 	candi = c.getString(0);
							int kk = c.getInt(1);
							if (apo.size()+apo2.size() >= heis + 2)
								break;
							if (kk < 20001) {
								if (!apo.contains(candi))		apo.add(candi);
							} else {
								if (!apo2.contains(candi))
									apo2.add(candi);
							}
						} while (c.moveToNext());
					}
					c.close();
				} else cpt = "";
				if ((apo.size() + apo2.size() < heis + 2) && input.length() > 3) {
					if (hasFourLetterTables(cpt)) {
						cpt = input.substring(0,4);
						cpt = decapitalize(cpt);
						a = fourLetterTable(cpt);
						cptSql = "select * from FRN"+a+" where frn like \""+input+"%\" or frn like \""+capitalize(input)+"%\" order by (case when length(frn)="+input.length()+" then 1 else 2 end)  limit "+heis ;
						c = rDB3.rawQuery(cptSql, null);
						if (c.getCount() > 0) {
							c.moveToFirst();
							do {
								if (bl) candi = capitalize(c.getString(0));
								else 	candi = c.getString(0);
								int kk = c.getInt(1);
								if (apo.size()+apo2.size() >= heis + 2)
									break;
								if (kk < 20001) {
									if (!apo.contains(candi))		apo.add(candi);
								} else {
									if (!apo2.contains(candi))
										apo2.add(candi);
								}
							} while (c.moveToNext());
						}
						c.close();
					}
				}
				
				if (apo.size() + apo2.size() > 3) missCount = 0;
				else missCount++;
				
				if (apo.size() > 3) {
					repeatCount = 0; 
					common = input;
					if (apo2.size() > 0) {
						int ki = 0;
						while (ki < apo2.size() && apo.size() < heis + 2) {
							if (!apo.contains(apo2.get(ki)))
								apo.add(apo2.get(ki));
							ki ++;
						}
					}
					
					if (bl) input = capitalize(input);
					int ii = apo.indexOf(input);
					if (ii > 0) {
						if (apo.get(1).equals("")) {
							apo.set(1, input);
							apo.remove(ii);
							apo.add(3, input);
						}
					} else {
						if (apo.get(1).equals(""))
							apo.set(1, apo.get(3));
					}
					apo.set(2, word);
					prevList = apo;
					return apo;
				} else {
					repeatCount++;
					if (missCount == 1) {
						if (repeatCount > 1) found = 2;
						else found = 1;
					} else if (missCount == 0) found = 0;
					else found = missCount;
					
					if (!otherOrientation && !apobln) {
						List<String> apo2a = new ArrayList<String>();
						String T = "";
						// try doubling a consonant typed once
						if (common.length() > 0) {
							boolean f = false;
							for (int j = input.length()-1; j > common.length()-2; j--) {
								String dbl = doubledLetter(input.charAt(j));
								if (!dbl.equals("")) {
									T = input.substring(0, j) + dbl + dbl + input.substring(j + 1);
									j = -1;
									f = true;
								}
							}
							if (!f) {
								if (common.length() > 1) {
									for (int j = Math.min(common.length()-2, input.length()-1); j > 0; j--) {
										String dbl = doubledLetter(input.charAt(j));
										if (!dbl.equals("")) {
											T = input.substring(0, j) + dbl + dbl + input.substring(j + 1);
											j = 0;
										}
									}
								} 
							}
						} else {
							boolean f = false;
							for (int j = 1; j < input.length(); j++) {
								String dbl = doubledLetter(input.charAt(j));
								if (!dbl.equals("")) {
									T = input.substring(0, j) + dbl + dbl + input.substring(j + 1);
									j = input.length();
									f = true;
								}
							}
							if (!f) T = "";
						}
						if (!T.equals("")) {
							a = letterTable(T.charAt(0));
							cptSql = "select cr from usTB"+a+" where cr like \""+T+"%\" or cr like \""+capitalize(T)+"%\" order by (case when length(cr)="+T.length()+" then 1 else 2 end), c desc limit " + heis ;
							c = uDB.rawQuery(cptSql, null);
							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									if (bl) candi = capitalize(c.getString(0));
									else 	candi = c.getString(0);
									if (!apo.contains(candi)) {
										int det2 = heis+2;
										if (apo.size() < det2)
											apo.add(candi);
										else 
											break;
									}
								} while (c.moveToNext());
							}
							c.close();
							if (apo.size()+apo2a.size() < heis+2) {
								cptSql = "select * from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis ;
								c = rDB.rawQuery(cptSql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (bl) candi = capitalize(c.getString(0));
										else 	candi = c.getString(0);
										int kk = c.getInt(1);
										if (apo.size()+apo2a.size() >= heis + 2)
											break;
										if (kk < 20001) {
											if (!apo.contains(candi))		apo.add(candi);
										} else {
											if (!apo2a.contains(candi))
												apo2a.add(candi);
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((apo.size()+apo2a.size() < heis+2) && T.length() > 1) {
								if (hasTwoLetterTables(T.charAt(0))) {
									cpt = T.substring(0,2);
									cpt = decapitalize(cpt);
									a = twoLetterTable(cpt);
									cptSql = "select * from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis ;
									c = rDB1.rawQuery(cptSql, null);
									
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (bl) candi = capitalize(c.getString(0));
											else 	candi = c.getString(0);
											int kk = c.getInt(1);
											if (apo.size()+apo2a.size() >= heis + 2)
												break;
											if (kk < 20001) {
												if (!apo.contains(candi))		apo.add(candi);
											} else {
												if (!apo2a.contains(candi))
													apo2a.add(candi);
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
							if ((apo.size() + apo2a.size() < heis+2) && T.length() > 2) {
								cpt = T.substring(0,3);
								cpt = decapitalize(cpt);
								a = threeLetterTable(cpt);
								cptSql = "select * from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis ;
								c = rDB2.rawQuery(cptSql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (bl) candi = capitalize(c.getString(0));
										else 	candi = c.getString(0);
										int kk = c.getInt(1);
										if (apo.size()+apo2a.size() >= heis + 2)
											break;
										if (kk < 20001) {
											if (!apo.contains(candi))		apo.add(candi);
										} else {
											if (!apo2a.contains(candi))
												apo2a.add(candi);
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((apo.size() + apo2a.size() < heis+2) && T.length() > 3) {
								if (hasFourLetterTables(cpt)) {
									cpt = T.substring(0,4);
									cpt = decapitalize(cpt);
									a = fourLetterTable(cpt);
									cptSql = "select * from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis ;
									c = rDB3.rawQuery(cptSql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (bl) candi = capitalize(c.getString(0));
											else 	candi = c.getString(0);
											int kk = c.getInt(1);
											if (apo.size()+apo2a.size() >= heis + 2)
												break;
											if (kk < 20001) {
												if (!apo.contains(candi))		apo.add(candi);
											} else {
												if (!apo2a.contains(candi))
													apo2a.add(candi);
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
						}
						// look up the word as typed
						List<String> apo2b = new ArrayList<String>();
						if (!input.equals(decapitalize(word))) {
							String wordSql = word.replace("\"", "\"\"");
							a = letterTable(word.charAt(0));
							cptSql = "select cr from usTB"+a+" where cr like \""+wordSql+"%\" or cr like \""+capitalize(wordSql)+"%\" order by (case when length(cr)="+word.length()+" then 1 else 2 end), c desc limit " + heis ;
							c = uDB.rawQuery(cptSql, null);
							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									if (bl) candi = capitalize(c.getString(0));
									else 	candi = c.getString(0);
									if (!apo2b.contains(candi)) {
										int det2 = heis+2;
										if (apo2b.size() < det2)
											apo2b.add(candi);
										else 
											break;
									}
								} while (c.moveToNext());
							}
							c.close();
							if (apo2b.size() < heis+2) {
								cptSql = "select * from FRN"+a+" where frn like \""+wordSql+"%\" or frn like \""+capitalize(wordSql)+"%\" order by (case when length(frn)="+word.length()+" then 1 else 2 end)  limit "+heis ;
								c = rDB.rawQuery(cptSql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (bl) candi = capitalize(c.getString(0));
										else 	candi = c.getString(0);
										if (!apo2b.contains(candi)) {
											if (apo2b.size() < heis + 2)
												apo2b.add(candi);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((apo2b.size() < heis+2) && word.length() > 1) {
								if (hasTwoLetterTables(word.charAt(0))) {
									cpt = word.substring(0,2);
									cpt = decapitalize(cpt);
									a = twoLetterTable(cpt);
									cptSql = "select * from FRN"+a+" where frn like \""+wordSql+"%\" or frn like \""+capitalize(wordSql)+"%\" order by (case when length(frn)="+word.length()+" then 1 else 2 end)  limit "+heis ;
									c = rDB1.rawQuery(cptSql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (bl) candi = capitalize(c.getString(0));
											else 	candi = c.getString(0);
											if (!apo2b.contains(candi)) {
												if (apo2b.size() < heis + 2)
													apo2b.add(candi);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
							if ((apo2b.size() < heis+2) && word.length() > 2) {
								cpt = word.substring(0,3);
								cpt = decapitalize(cpt);
								a = threeLetterTable(cpt);
								cptSql = "select * from FRN"+a+" where frn like \""+wordSql+"%\" or frn like \""+capitalize(wordSql)+"%\" order by (case when length(frn)="+word.length()+" then 1 else 2 end)  limit "+heis ;
								c = rDB2.rawQuery(cptSql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (bl) candi = capitalize(c.getString(0));
										else 	candi = c.getString(0);
										if (!apo2b.contains(candi)) {
											if (apo2b.size() < heis + 2)
												apo2b.add(candi);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((apo2b.size() < heis+2) && word.length() > 3) {
								if (hasFourLetterTables(cpt)) {
									cpt = word.substring(0,4);
									cpt = decapitalize(cpt);
									a = fourLetterTable(cpt);
									cptSql = "select * from FRN"+a+" where frn like \""+wordSql+"%\" or frn like \""+capitalize(wordSql)+"%\" order by (case when length(frn)="+word.length()+" then 1 else 2 end)  limit "+heis ;
									c = rDB3.rawQuery(cptSql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (bl) candi = capitalize(c.getString(0));
											else 	candi = c.getString(0);
											if (!apo2b.contains(candi)) {
												if (apo2b.size() < heis + 2)
													apo2b.add(candi);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
						}	
						if (apo.size() > 3) {
							dblPrefix = T;
							dblCount ++;
							if (apo2a.size() > 0) {
								int ki = 0;
								while (ki < apo2a.size() && apo.size() < heis + 2) {
									if (!apo.contains(apo2a.get(ki)))
										apo.add(apo2a.get(ki));
									ki ++;
								}
							}
							if (apo2.size() > 0) {
								int ki = 0;
								while (ki < apo2.size() && apo.size() < heis + 2) {
									if (!apo.contains(apo2.get(ki)))
										apo.add(apo2.get(ki));
									ki ++;
								}
							}
							if (apo2b.size() > 0) {
								int ki = 0;
								while (ki < apo2b.size() && apo.size() < heis + 2) {
									if (!apo.contains(apo2b.get(ki)))
										apo.add(apo2b.get(ki));
									ki ++;
								}
							}
							apo.set(0,"a");
							String itm = apo.get(3).substring(0, input.length()+1);
							int ii = apo.indexOf(itm);
							if (ii > 0) {
								if (apo.get(1).equals("")) {
									apo.set(1, itm);
									apo.remove(ii);
									apo.add(3, itm);
								}
							} else {
								if (apo.get(1).equals(""))
									apo.set(1, apo.get(3));
							}
							apo.set(2,word);
							return apo;
						} else {
							if ((apo2.size() + apo2a.size() + apo2b.size()) > 0) {
								if (apo2.size() > 0) {
									int ki = 0;
									while (ki < apo2.size() && apo.size() < heis + 2) {
										if (!apo.contains(apo2.get(ki)))
											apo.add(apo2.get(ki));
										ki ++;
									}
								}	else {
									if (apo2a.size() > 0) {
										apo.set(0,"a");
										int ki = 0;
										while (ki < apo2a.size() && apo.size() < heis + 2) {
											if (!apo.contains(apo2a.get(ki)))
												apo.add(apo2a.get(ki));
											ki ++;
										}
									}
									if (apo2b.size() > 0) {
										int ki = 0;
										while (ki < apo2b.size() && apo.size() < heis + 2) {
											if (!apo.contains(apo2b.get(ki)))
												apo.add(apo2b.get(ki));
											ki ++;
										}
									}
									
								}
								
								if (bl) input = capitalize(input);
								int ii = apo.indexOf(input);
								if (ii > 0) {
									if (apo.get(1).equals("")) {
										apo.set(1, input);
										apo.remove(ii);
										apo.add(3, input);
									}
								} else {
									if (apo.get(1).equals(""))
										apo.set(1, apo.get(3));
								}
								apo.set(2, word);
								return apo;
							}
						}
					} else if (apo2.size() > 0) {
						int ki = 0;
						while (ki < apo2.size() && apo.size() < heis + 2) {
							if (!apo.contains(apo2.get(ki)))
								apo.add(apo2.get(ki));
							ki ++;
						}
						if (bl) input = capitalize(input);
						int ii = apo.indexOf(input);
						if (ii > 0) {
							if (apo.get(1).equals("")) {
								apo.set(1, input);
								apo.remove(ii);
								apo.add(3, input);
							}
						} else {
							if (apo.get(1).equals(""))
								apo.set(1, apo.get(3));
						}
						apo.set(2, word);
						return apo;
					}
					
					
					if (common.length() > 1) {
						if (input.contains(common)) apos = common;
						else {
							if (input.length() < common.length())
								apos = input;
							else
								apos = common.substring(0, common.length() - 1);
						}
					} else {
						if (input.contains(common)) 	apos = common;
						else 							apos = "";
					}
					if ((apos.length() > 1) && (common.length() < input.length())) {
						if (input.length() - apos.length() > 1) {
							// split the input into a known prefix and a second word
							boolean prefixFound = false;
							a = letterTable(apos.charAt(0));
							cptSql = "select cr from usTB"+a+" where cr like \""+apos+"%\" or cr like \""+capitalize(apos)+"%\" limit "+heis ;
							c = uDB.rawQuery(cptSql, null);
							int ckn = c.getCount();
							c.close();
							if (ckn <= 0) {
								cptSql = "select frn from FRN"+a+" where frn like \""+apos+"%\" or frn like \""+capitalize(apos)+"%\" and f <10001 limit "+heis ;
								c = rDB.rawQuery(cptSql, null);
								ckn = c.getCount();
								c.close();
								if (ckn <= 0) {
									if ((apos.length() > 1) && hasTwoLetterTables(apos.charAt(0))) {
										cpt = apos.substring(0,2);
										cpt = decapitalize(cpt);
										a = twoLetterTable(cpt);
										cptSql = "select frn from FRN"+a+" where frn like \""+apos+"%\" or frn like \""+capitalize(apos)+"%\" and f <10001 limit "+heis ;
										c = rDB1.rawQuery(cptSql, null);
										ckn = c.getCount();
										c.close();
										if (ckn <= 0) {
											if (apos.length() > 2) {
												cpt = apos.substring(0, 3);
												cpt = decapitalize(cpt);
												a = threeLetterTable(cpt);
												cptSql = "select frn from FRN"+a+" where frn like \""+apos+"%\" or frn like \""+capitalize(apos)+"%\" and f <10001 limit "+heis ;
												c = rDB2.rawQuery(cptSql, null);
												ckn = c.getCount();
												c.close();
												if (ckn <= 0) {
													if ((apos.length() > 3) && hasFourLetterTables(cpt)) {
														cpt = apos.substring(0, 4);
														cpt = decapitalize(cpt);
														a = fourLetterTable(cpt);
														cptSql = "select frn from FRN"+a+" where frn like \""+apos+"%\" or frn like \""+capitalize(apos)+"%\" and f <10001 limit "+heis ;
														c = rDB3.rawQuery(cptSql, null);
														ckn = c.getCount();
														c.close();
														if (ckn > 0) prefixFound = true;
													}
												} else {
													prefixFound = true;
												}
											}
										} else {
											prefixFound = true;
										}
									}
								} else {
									prefixFound = true;
								}
							} else {
								prefixFound = true;
							}
							String T = input.substring(apos.length());
							if (prefixFound && (!T.equals(""))) {
								
								a = letterTable(T.charAt(0));
								cptSql = "select cr from usTB"+a+" where cr like \""+T+"%\" or cr like \""+capitalize(T)+"%\" order by (case when length(cr)="+T.length()+" then 1 else 2 end), c desc limit "+heis ;
								c = uDB.rawQuery(cptSql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (bl) candi = capitalize(apos+" "+c.getString(0));
										else 	candi = apos+" "+c.getString(0);
										if (!apo.contains(candi)) {
											int det = heis+2; 
											if (apo.size() < det)
												apo.add(candi);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
								if (apo.size() < heis+2) {
									cptSql = "select frn from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" and f <20001 order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis ;
									c = rDB.rawQuery(cptSql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (bl) candi = capitalize(apos+" "+c.getString(0));
											else 	candi = apos+" "+c.getString(0);
											if (!apo.contains(candi)) {
												int det = heis+2; 
												if (apo.size() < det)
													apo.add(candi);
												else 
														break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
								if ((apo.size() < heis+2) && T.length() > 1) {
									if (hasTwoLetterTables(T.charAt(0))) {
										cpt = T.substring(0,2);
										cpt = decapitalize(cpt);
										a = twoLetterTable(cpt);
										cptSql = "select frn from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" and f <20001 order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis ;
										c = rDB1.rawQuery(cptSql, null);
										if (c.getCount() > 0) {
											c.moveToFirst();
											do {
												if (bl) candi = capitalize(apos+" "+c.getString(0));
												else 	candi = apos+" "+c.getString(0);
												if (!apo.contains(candi)) {
													int det = heis+2; 
													if (apo.size() < det)
														apo.add(candi);
													else 
														break;
												}
											} while (c.moveToNext());
										}
										c.close();
									}
								}
								if ((apo.size() < heis+2) && T.length() > 2) {
									
										cpt = T.substring(0,3);
										cpt = decapitalize(cpt);
										a = threeLetterTable(cpt);
										cptSql = "select frn from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" and f <20001 order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis ;
										c = rDB2.rawQuery(cptSql, null);
										if (c.getCount() > 0) {
											c.moveToFirst();
											do {
												if (bl) candi = capitalize(apos+" "+c.getString(0));
												else 	candi = apos+" "+c.getString(0);
												if (!apo.contains(candi)) {
													int det = heis+2; 
													if (apo.size() < det)
														apo.add(candi);
													else 
														break;
												}
											} while (c.moveToNext());
										}
										c.close();
								}
								if ((apo.size() < heis+2) && T.length() > 3) {
									if (hasFourLetterTables(cpt)) {
										cpt = T.substring(0,4);
										cpt = decapitalize(cpt);
										a = fourLetterTable(cpt);
										cptSql = "select frn from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" and f <20001 order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis ;
										c = rDB3.rawQuery(cptSql, null);
										if (c.getCount() > 0) {
											c.moveToFirst();
											do {
												if (bl) candi = capitalize(apos+" "+c.getString(0));
												else 	candi = apos+" "+c.getString(0);
												if (!apo.contains(candi)) {
													int det = heis+2; 
													if (apo.size() < det)
														apo.add(candi);
													else 
														break;
												}
											} while (c.moveToNext());
										}
										c.close();
									}
								}
							}
							if (apo.size() > 3) {
								//分2結果集
								String[] items = apo.get(3).split(" ");
								apo.set(0, "2");
								String itm = input.substring(0,items[0].length())+" "+input.substring(items[0].length());
								if (bl) itm = capitalize(itm);
								int ii = apo.indexOf(itm);
								if (ii > 0) {
									if (apo.get(1).equals("")) {
										apo.set(1, itm);
										apo.remove(ii);
										apo.add(3, itm);
									}
								} else {
									if (apo.get(1).equals(""))
										apo.set(1, apo.get(3));
								}
								apo.set(2,word);
								return apo;
							} else {
								if (!T.equals("") && (T.substring(0,1).equals(Character.toString(key[10][0]))||(otherOrientation && T.substring(0,1).equals(Character.toString(key[11][0]))))) {
									T = T.substring(1);
									if (prefixFound) {
										a = letterTable(T.charAt(0));
										cptSql = "select cr from usTB"+a+" where cr like \""+T+"%\" or cr like \""+capitalize(T)+"%\" order by (case when length(cr)="+T.length()+" then 1 else 2 end), c desc limit "+heis ;
										c = uDB.rawQuery(cptSql, null);
										if (c.getCount() > 0) {
											c.moveToFirst();
											do {
												if (bl) candi = capitalize(apos+" "+c.getString(0));
												else 	candi = apos+" "+c.getString(0);
												if (!apo.contains(candi)) {
													int det = heis+2; 
													if (apo.size() < det)
														apo.add(candi);
													else 
														break;
												}
											} while (c.moveToNext());
										}
										c.close();
										if (apo.size() < heis+2) {
											cptSql = "select frn from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" and f <20001 order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis ;
											c = rDB.rawQuery(cptSql, null);
											if (c.getCount() > 0) {
												c.moveToFirst();
												do {
													if (bl) candi = capitalize(apos+" "+c.getString(0));
													else 	candi = apos+" "+c.getString(0);
													if (!apo.contains(candi)) {
														int det = heis+2; 
														if (apo.size() < det)
															apo.add(candi);
														else 
															break;
													}
												} while (c.moveToNext());
											}
											c.close();
										}
										if ((apo.size() < heis+2) && T.length() > 1) {
											if (hasTwoLetterTables(T.charAt(0))) {
												cpt = T.substring(0,2);
												cpt = decapitalize(cpt);
												a = twoLetterTable(cpt);
												cptSql = "select frn from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" and f <20001 order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis ;
												c = rDB1.rawQuery(cptSql, null);
												if (c.getCount() > 0) {
													c.moveToFirst();
													do {
														if (bl) candi = capitalize(apos+" "+c.getString(0));
														else 	candi = apos+" "+c.getString(0);
														if (!apo.contains(candi)) {
															int det = heis+2; 
															if (apo.size() < det)
																apo.add(candi);
															else 
																break;
														}
													} while (c.moveToNext());
												}
												c.close();
											}
										}
										if ((apo.size() < heis+2) && T.length() > 2) {
											cpt = T.substring(0,3);
											cpt = decapitalize(cpt);
											a = threeLetterTable(cpt);
											cptSql = "select frn from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" and f <20001 order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis ;
											c = rDB2.rawQuery(cptSql, null);
											if (c.getCount() > 0) {
												c.moveToFirst();
												do {
													if (bl) candi = capitalize(apos+" "+c.getString(0));
													else 	candi = apos+" "+c.getString(0);
													if (!apo.contains(candi)) {
														int det = heis+2; 
														if (apo.size() < det)
															apo.add(candi);
														else 
															break;
													}
												} while (c.moveToNext());
											}
											c.close();
										}
										if ((apo.size() < heis+2) && T.length() > 3) {
											if (hasFourLetterTables(cpt)) {
												cpt = T.substring(0,4);
												cpt = decapitalize(cpt);
												a = fourLetterTable(cpt);
												cptSql = "select frn from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" and f <20001 order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis ;
												c = rDB3.rawQuery(cptSql, null);
												if (c.getCount() > 0) {
													c.moveToFirst();
													do {
														if (bl) candi = capitalize(apos+" "+c.getString(0));
														else 	candi = apos+" "+c.getString(0);
														if (!apo.contains(candi)) {
															int det = heis+2; 
															if (apo.size() < det)
																apo.add(candi);
															else 
																break;
														}
													} while (c.moveToNext());
												}
												c.close();
											}
										}
									}
								}
							}
							if (apo.size() > 3) {
								//分2結果集
								apo.set(0, "2");
								String[] items = apo.get(3).split(" ");
								String itm = input.substring(0,items[0].length())+" "+input.substring(items[0].length());
								if (bl) itm = capitalize(itm);
								int ii = apo.indexOf(itm);
								if (ii > 0) {
									if (apo.get(1).equals("")) {
										apo.set(1, itm);
										apo.remove(ii);
										apo.add(3, itm);
									}
								} else {
									if (apo.get(1).equals(""))
										apo.set(1, apo.get(3));
								}
								apo.set(2,word);
								return apo;
							} else {//let's try to subtract the last 1 char from prefix
								if (apos.length() > 2) {
									String shortApos = apos.substring(0, apos.length() - 1);
									boolean shortFound = false;
									a = letterTable(shortApos.charAt(0));
									{
										cptSql = "select cr from usTB"+a+" where cr like \""+shortApos+"%\" or cr like \""+capitalize(shortApos)+"%\" limit "+heis ;
										c = uDB.rawQuery(cptSql, null);
										ckn = c.getCount();
										c.close();
										if (ckn <= 0) {
											cptSql = "select frn from FRN"+a+" where frn like \""+shortApos+"%\" or frn like \""+capitalize(shortApos)+"%\" and f <5001 limit "+heis ;
											c = rDB.rawQuery(cptSql, null);
											ckn = c.getCount();
											c.close();
											if (ckn <= 0) {
												if ((shortApos.length() > 1) && hasTwoLetterTables(shortApos.charAt(0))) {
													cpt = shortApos.substring(0,2);
													cpt = decapitalize(cpt);
													a = twoLetterTable(cpt);
													cptSql = "select frn from FRN"+a+" where frn like \""+shortApos+"%\" or frn like \""+capitalize(shortApos)+"%\" and f <5001 limit "+heis ;
													c = rDB1.rawQuery(cptSql, null);
													ckn = c.getCount();
													c.close();
													if (ckn <= 0) {
														if (shortApos.length() > 2) {
															cpt = shortApos.substring(0, 3);
															cpt = decapitalize(cpt);
															a = threeLetterTable(cpt);
															cptSql = "select frn from FRN"+a+" where frn like \""+shortApos+"%\" or frn like \""+capitalize(shortApos)+"%\" and f <5001 limit "+heis ;
															c = rDB2.rawQuery(cptSql, null);
															ckn = c.getCount();
															c.close();
															if (ckn <= 0) {
																if ((shortApos.length() > 3) && hasFourLetterTables(cpt)) {
																	cpt = shortApos.substring(0, 4);
																	cpt = decapitalize(cpt);
																	a = fourLetterTable(cpt);
																	cptSql = "select frn from FRN"+a+" where frn like \""+shortApos+"%\" or frn like \""+capitalize(shortApos)+"%\" and f <5001 limit "+heis ;
																	c = rDB3.rawQuery(cptSql, null);
																	ckn = c.getCount();
																	c.close();
																	if (ckn > 0) shortFound = true;
																}
															} else {
																shortFound = true;
															}
														}
													} else {
														shortFound = true;
													}
												}
											} else {
												shortFound = true;
											}
										} else {
											shortFound = true;
										}
										T = input.substring(shortApos.length());
										if (shortFound) {
											a = letterTable(T.charAt(0));
											cptSql = "select cr from usTB"+a+" where cr like \""+T+"%\" or cr like \""+capitalize(T)+"%\" order by (case when length(cr)="+T.length()+" then 1 else 2 end), c desc limit "+heis ;
											c = uDB.rawQuery(cptSql, null);
											if (c.getCount() > 0) {
												c.moveToFirst();
												do {
													if (bl) candi = capitalize(shortApos+" "+c.getString(0));
													else 	candi = shortApos+" "+c.getString(0);
													if (!apo.contains(candi)) {
														int det = heis+2; 
														if (apo.size() < det)
															apo.add(candi);
														else 
															break;
													}
												} while (c.moveToNext());
											}
											c.close();
											if (apo.size() < heis+2) {
												cptSql = "select frn from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" and f <20001 order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis ;
												c = rDB.rawQuery(cptSql, null);
												if (c.getCount() > 0) {
													c.moveToFirst();
													do {
														if (bl) candi = capitalize(shortApos+" "+c.getString(0));
														else 	candi = shortApos+" "+c.getString(0);
														if (!apo.contains(candi)) {
															int det = heis+2; 
															if (apo.size() < det)
																apo.add(candi);
															else 
																break;
														}
													} while (c.moveToNext());
												}
												c.close();
											}
											if ((apo.size() < heis+2) && T.length() > 1) {
												if (hasTwoLetterTables(T.charAt(0))) {
													cpt = T.substring(0,2);
													cpt = decapitalize(cpt);
													a = twoLetterTable(cpt);
													cptSql = "select frn from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" and f <20001 order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis ;
													c = rDB1.rawQuery(cptSql, null);
													if (c.getCount() > 0) {
														c.moveToFirst();
														do {
															if (bl) candi = capitalize(shortApos+" "+c.getString(0));
															else 	candi = shortApos+" "+c.getString(0);
															if (!apo.contains(candi)) {
																int det = heis+2; 
																if (apo.size() < det)
																	apo.add(candi);
																else 
																	break;
															}
														} while (c.moveToNext());
													}
													c.close();
												}
											}
											if ((apo.size() < heis+2) && T.length() > 2) {
												cpt = T.substring(0,3);
												cpt = decapitalize(cpt);
												a = threeLetterTable(cpt);
												cptSql = "select frn from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" and f <20001 order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis ;
												c = rDB2.rawQuery(cptSql, null);
												if (c.getCount() > 0) {
													c.moveToFirst();
													do {
														if (bl) candi = capitalize(shortApos+" "+c.getString(0));
														else 	candi = shortApos+" "+c.getString(0);
														if (!apo.contains(candi)) {
															int det = heis+2; 
															if (apo.size() < det)
																apo.add(candi);
															else 
																break;
														}
													} while (c.moveToNext());
												}
												c.close();
											}
											if ((apo.size() < heis+2) && T.length() > 3) {
												if (hasFourLetterTables(cpt)) {
													cpt = T.substring(0,4);
													cpt = decapitalize(cpt);
													a = fourLetterTable(cpt);
													cptSql = "select frn from FRN"+a+" where frn like \""+T+"%\" or frn like \""+capitalize(T)+"%\" and f <20001 order by (case when length(frn)="+T.length()+" then 1 else 2 end)  limit "+heis;
													c = rDB3.rawQuery(cptSql, null);
													if (c.getCount() > 0) {
														c.moveToFirst();
														do {
															if (bl) candi = capitalize(shortApos+" "+c.getString(0));
															else 	candi = shortApos+" "+c.getString(0);
															if (!apo.contains(candi)) {
																int det = heis+2; 
																if (apo.size() < det)
																	apo.add(candi);
																else 
																	break;
															}
														} while (c.moveToNext());
													}
													c.close();
												}
											}
										}
									}
								}
							}
							if (apo.size() > 3) {
								//分2結果集
								apo.set(0, "2");
								String[] items = apo.get(3).split(" ");
								String itm = input.substring(0,items[0].length())+" "+input.substring(items[0].length());
								if (bl) itm = capitalize(itm);
								int ii = apo.indexOf(itm);
								if (ii > 0) {
									if (apo.get(1).equals("")) {
										apo.set(1, itm);
										apo.remove(ii);
										apo.add(3, itm);
									}
								} else {
									if (apo.get(1).equals(""))
										apo.set(1, apo.get(3));
								}
								apo.set(2,word);
								return apo;
							}
						}
					}

					if (missCount == 1 && repeatCount == 1) {
						if (prevList != null ) {
							if (prevList.size() > 0) {
								if (apo.get(0).equals("a"))
									prevList.set(0, found + "1");
								else 
									prevList.set(0, found + "");
							}
							apo.clear();
							apo = prevList;
							if (bl) input = capitalize(input);
							int ii = apo.indexOf(input);
							if (ii > 0) {
								if (apo.get(1).equals("")) {
									apo.set(1, input);
									apo.remove(ii);
									apo.add(3, input);
								}
							} else {
								if (apo.get(1).equals(""))
									apo.set(1, apo.get(3));
							}
							apo.set(2,word);
							return apo;
						} else {
							apo.clear();
							apo.add(0,missCount+"");
							apo.add(1, word);
							apo.add(2, word);
							prevList = apo;
							return apo;
						}
					}

					// wildcard one character of the prefix
					boolean matched = false;
					if (!apos.equals("") && apos.length() < 6) {
						int maxF;
						if (!apos.equals("") && apos.length() <= input.length()) maxF = 20001;
						else maxF = 50001;
						for (int j = 0; j < apos.length() - 1; j++) {
							String ptn = input.substring(0, apos.length() - 1 - j) + "%" + input.substring(apos.length() - j, input.length());
							a = letterTable(ptn.charAt(0));
							cptSql = "select cr from usTB"+a+" where cr like \""+ptn+"%\" or cr like \""+capitalize(ptn)+"%\" order by (case when length(cr)="+ptn.length()+" then 1 else 2 end), c desc limit "+heis ;
							c = uDB.rawQuery(cptSql, null); 
							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									if (bl) candi = capitalize(c.getString(0));
									else 	candi = c.getString(0);
									if (!apo.contains(candi)) {
										int det = heis+2; 
										if (apo.size() < det)
											apo.add(candi);
										else 
											break;
									}
								} while (c.moveToNext());
							}
							c.close();
							if (apo.size() < heis+2) {
								cptSql = "select * from FRN"+a+" where frn like \""+ptn+"%\" or frn like \""+capitalize(ptn)+"%\" and f <"+maxF+" order by (case when length(frn)="+ptn.length()+" then 1 else 2 end)  limit "+heis;
								c = rDB.rawQuery(cptSql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (bl) candi = capitalize(c.getString(0));
										else 	candi = c.getString(0);
										if (!apo.contains(candi)) {
											int det = heis+2; 
											if (apo.size() < det)
												apo.add(candi);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((apo.size() < heis+2) && ptn.length() > 1) {
								if (hasTwoLetterTables(ptn.charAt(0))) {
									cpt = ptn.substring(0,2);
									cpt = decapitalize(cpt);
									a = twoLetterTable(cpt);
									cptSql = "select frn from FRN"+a+" where frn like \""+ptn+"%\" or frn like \""+capitalize(ptn)+"%\" and f <"+maxF+" order by (case when length(frn)="+ptn.length()+" then 1 else 2 end)  limit "+heis ;
									c = rDB1.rawQuery(cptSql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (bl) candi = capitalize(c.getString(0));
											else 	candi = c.getString(0);
											if (!apo.contains(candi)) {
												int det = heis+2; 
												if (apo.size() < det)
													apo.add(candi);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
							if ((apo.size() < heis+2) && ptn.length() > 2) {
								cpt = ptn.substring(0, 3);
								cpt = decapitalize(cpt);
								a = threeLetterTable(cpt);
								cptSql = "select frn from FRN"+a+" where frn like \""+ptn+"%\" or frn like \""+capitalize(ptn)+"%\" and f <"+maxF+" order by (case when length(frn)="+ptn.length()+" then 1 else 2 end)  limit "+heis ;
								c = rDB2.rawQuery(cptSql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (bl) candi = capitalize(c.getString(0));
										else 	candi = c.getString(0);
										if (!apo.contains(candi)) {
											int det = heis+2; 
											if (apo.size() < det)
												apo.add(candi);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((apo.size() < heis+2) && ptn.length() > 3) {
								if (hasFourLetterTables(cpt)) {
									cpt = ptn.substring(0,4);
									cpt = decapitalize(cpt);
									a = fourLetterTable(cpt);
									cptSql = "select frn from FRN"+a+" where frn like \""+ptn+"%\" or frn like \""+capitalize(ptn)+"%\" and f <"+maxF+" order by (case when length(frn)="+ptn.length()+" then 1 else 2 end)  limit "+heis ;
									c = rDB3.rawQuery(cptSql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (bl) candi = capitalize(c.getString(0));
											else 	candi = c.getString(0);
											if (!apo.contains(candi)) {
												int det = heis+2; 
												if (apo.size() < det)
													apo.add(candi);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
							if (apo.size() > 3) {
								matched = true;
								break;
							}
						}
					}

					// wildcard one character after the prefix
					if (!matched && !apobln && apos.length() < input.length()) {
						for (int j = 0; j < input.length() - apos.length(); j++) {
							String ptn = input.substring(0, apos.length() + j) + "%" + input.substring(apos.length() + 1 + j, input.length());
							a = letterTable(ptn.charAt(0));
							cptSql = "select cr from usTB"+a+" where cr like \""+ptn+"%\" or cr like \""+capitalize(ptn)+"%\" order by (case when length(cr)="+ptn.length()+" then 1 else 2 end), c desc limit "+heis ;
							c = uDB.rawQuery(cptSql, null); 
							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									if (bl) candi = capitalize(c.getString(0));
									else 	candi = c.getString(0);
									if (!apo.contains(candi)) {
										int det = heis+2; 
										if (apo.size() < det)
											apo.add(candi);
										else 
											break;
									}
								} while (c.moveToNext());
							}
							c.close();
							if (apo.size() < heis+2) {
								cptSql = "select * from FRN"+a+" where frn like \""+ptn+"%\" or frn like \""+capitalize(ptn)+"%\" and f <20001 order by (case when length(frn)="+ptn.length()+" then 1 else 2 end)  limit "+heis;
								c = rDB.rawQuery(cptSql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (bl) candi = capitalize(c.getString(0));
										else 	candi = c.getString(0);
										if (!apo.contains(candi)) {
											int det = heis+2; 
											if (apo.size() < det)
												apo.add(candi);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((apo.size() < heis+2) && ptn.length() > 1) {
								if (hasTwoLetterTables(ptn.charAt(0))) {
									cpt = ptn.substring(0,2);
									cpt = decapitalize(cpt);
									a = twoLetterTable(cpt);
									
									cptSql = "select frn from FRN"+a+" where frn like \""+ptn+"%\" or frn like \""+capitalize(ptn)+"%\" and f <20001 order by (case when length(frn)="+ptn.length()+" then 1 else 2 end)  limit "+heis ;
									c = rDB1.rawQuery(cptSql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (bl) candi = capitalize(c.getString(0));
											else 	candi = c.getString(0);
											if (!apo.contains(candi)) {
												int det = heis+2; 
												if (apo.size() < det)
													apo.add(candi);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
							if ((apo.size() < heis+2) && ptn.length() > 2) {
								cpt = ptn.substring(0, 3);
								cpt = decapitalize(cpt);
								a = threeLetterTable(cpt);
								cptSql = "select frn from FRN"+a+" where frn like \""+ptn+"%\" or frn like \""+capitalize(ptn)+"%\" and f <20001 order by (case when length(frn)="+ptn.length()+" then 1 else 2 end)  limit "+heis ;
								c = rDB2.rawQuery(cptSql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (bl) candi = capitalize(c.getString(0));
										else 	candi = c.getString(0);
										if (!apo.contains(candi)) {
											int det = heis+2; 
											if (apo.size() < det)
												apo.add(candi);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((apo.size() < heis+2) && ptn.length() > 3) {
								if (hasFourLetterTables(cpt)) {
									cpt = ptn.substring(0,4);
									cpt = decapitalize(cpt);
									a = fourLetterTable(cpt);
									cptSql = "select frn from FRN"+a+" where frn like \""+ptn+"%\" or frn like \""+capitalize(ptn)+"%\" and f <20001 order by (case when length(frn)="+ptn.length()+" then 1 else 2 end)  limit "+heis ;
									c = rDB3.rawQuery(cptSql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (bl) candi = capitalize(c.getString(0));
											else 	candi = c.getString(0);
											if (!apo.contains(candi)) {
												int det = heis+2; 
												if (apo.size() < det)
													apo.add(candi);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
							if (apo.size() > 3) break;
						}
					}
					

					
					if (apo.size() > heis + 1) {
						apo.set(0,missCount+"");
						if (!apo.get(3).substring(apo.get(3).length() - 1).equals(input.substring(input.length() - 1))) {
							int ki = -1;
							for (int k = 4; k < apo.size(); k++) {
								if (apo.get(k).substring(apo.get(k).length() - 1).equals(input.substring(input.length() - 1))) {
									ki = k;
									k = apo.size();
								}
							}
							if ( ki > -1) {
								String itm = apo.get(ki);
								apo.add(3, itm);
								apo.remove(ki+1);
							}
						}
						
						if (apo.get(1).equals(""))		apo.set(1,apo.get(3));
						apo.set(2,word);
						return apo;
					} else {
						if (!apos.equals("")) {
							c.close();
							a = letterTable(apos.charAt(0));
							cptSql = "select cr from usTB"+a+" where cr like \""+apos+"%\" or cr like \""+capitalize(apos)+"%\" order by (case when length(cr)="+apos.length()+" then 1 else 2 end), c desc limit "+heis ;
							c = uDB.rawQuery(cptSql, null);
							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									if (bl) candi = capitalize(c.getString(0));
									else 	candi = c.getString(0);
									if (!apo.contains(candi)) {
										int det = heis+2; 
										if (apo.size() < det)
											apo.add(candi);
										else 
											break;
									}
								} while (c.moveToNext());
							}
							c.close();
							if (apo.size() < heis+2) {
								cptSql = "select frn from FRN"+a+" where frn like \""+apos+"%\" or frn like \""+capitalize(apos)+"%\" order by (case when length(frn)="+apos.length()+" then 1 else 2 end)  limit "+heis ;
								c = rDB.rawQuery(cptSql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (bl) candi = capitalize(c.getString(0));
										else 	candi = c.getString(0);
										if (!apo.contains(candi)) {
											int det = heis+2; 
											if (apo.size() < det)
												apo.add(candi);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((apo.size() < heis+2) && apos.length() > 1) {
								if (hasTwoLetterTables(apos.charAt(0))) {
									cpt = apos.substring(0,2);
									cpt = decapitalize(cpt);
									a = twoLetterTable(cpt);
									cptSql = "select frn from FRN"+a+" where frn like \""+apos+"%\" or frn like \""+capitalize(apos)+"%\" order by (case when length(frn)="+apos.length()+" then 1 else 2 end)  limit "+heis ;
									c = rDB1.rawQuery(cptSql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (bl) candi = capitalize(c.getString(0));
											else 	candi = c.getString(0);
											if (!apo.contains(candi)) {
												int det = heis+2; 
												if (apo.size() < det)
													apo.add(candi);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
							if ((apo.size() < heis+2) && apos.length() > 2) {
								cpt = apos.substring(0, 3);
								cpt = decapitalize(cpt);
								a = threeLetterTable(cpt);
								cptSql = "select frn from FRN"+a+" where frn like \""+apos+"%\" or frn like \""+capitalize(apos)+"%\" order by (case when length(frn)="+apos.length()+" then 1 else 2 end)  limit "+heis ;
								c = rDB2.rawQuery(cptSql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (bl) candi = capitalize(c.getString(0));
										else 	candi = c.getString(0);
										if (!apo.contains(candi)) {
											int det = heis+2; 
											if (apo.size() < det)
												apo.add(candi);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((apo.size() < heis+2) && apos.length() > 3) {
								if (hasFourLetterTables(cpt)) {
									a = fourLetterTable(decapitalize(apos.substring(0,4)));
									cptSql = "select frn from FRN"+a+" where frn like \""+apos+"%\" or frn like \""+capitalize(apos)+"%\" order by (case when length(frn)="+apos.length()+" then 1 else 2 end)  limit "+heis ;
									c = rDB3.rawQuery(cptSql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (bl) candi = capitalize(c.getString(0));
											else 	candi = c.getString(0);
											if (!apo.contains(candi)) {
												int det = heis+2; 
												if (apo.size() < det)
													apo.add(candi);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
						}
						if (apo.size() > 3) {
							apo.set(0,found+"");
							if (!apo.get(3).substring(apo.get(3).length() - 1).equals(input.substring(input.length() - 1))) {
								int ki = -1;
								for (int k = 4; k < apo.size(); k++) {
									if (apo.get(k).substring(apo.get(k).length() - 1).equals(input.substring(input.length() - 1))) {
										ki = k;
										k = apo.size();
									}
								}
								if ( ki > -1) {
									String itm = apo.get(ki);
									apo.add(3, itm);
									apo.remove(ki+1);
								}
							}
							if (apo.get(1).equals(""))	apo.set(1,apo.get(3));
							apo.set(2,word);
							return apo;
						}
					}


					if (prevList != null ) {
						if (prevList.size() > 0) {
							if (apo.get(0).equals("a"))
								prevList.set(0, found + "1");
							else 
								prevList.set(0, found + "");
						}
						apo.clear();
						apo = prevList;
						if (bl) input = capitalize(input);
						int ii = apo.indexOf(input);
						if (ii > 0) {
							if (apo.get(1).equals("")) {
								apo.set(1, input);
								apo.remove(ii);
								apo.add(3, input);
							}
						} else {
							if (apo.get(1).equals(""))
								apo.set(1, apo.get(3));
						}
						apo.set(2,word);
						return apo;
					} else {
						apo.clear();
						apo.add(0,missCount+"");
						apo.add(1, word);
						apo.add(2, word);
						prevList = apo;
						return apo;
					}
				}
			}
		}
		
		private String preWord(String word, String Str4S) {
			autoUp = false;
			String cpt;
			cpt = Str4S.substring(0, Str4S.length() - word.length());
			if (cpt.length() > 1) {
				if (cpt.charAt(cpt.length()-1) == ' ') {
					int ki = 0;
					if (isSeparator(cpt.charAt(cpt.length() - 2))) {
						if (cpt.charAt(cpt.length() - 2) == '.' || cpt.charAt(cpt.length() - 2) == '?' || cpt.charAt(cpt.length() - 2) == '!' || cpt.charAt(cpt.length() - 2) == ' ') autoUp = true;
						cpt = cpt.substring(0, cpt.length() - 2);
						for (int i = 1; i < cpt.length() + 1; i++) {
							if (isSeparator(cpt.charAt(cpt.length() - i))) {
								i = cpt.length() + 1;
							} else ki++;
						}
						cpt = cpt.substring(cpt.length() - ki, cpt.length());
						cpt = cpt.toString();
					} else {
						for (int i = 2; i < cpt.length() + 1; i++) {
							if (isSeparator(cpt.charAt(cpt.length() - i))) {
								i = cpt.length() + 1;
							} else ki++;
						}
						cpt = cpt.substring(cpt.length() - 1 - ki, cpt.length() - 1);
						cpt = cpt.toString();
					}
				} else if (cpt.charAt(cpt.length()-1) == '\n') {
					cpt = "";
					autoUp = true;
				} else {
					if (isSeparator(cpt.charAt(cpt.length()-1))) {
						cpt = cpt.substring(0, cpt.length() - 1);
						int ki = 0;
						for (int i = 1; i < cpt.length() + 1; i++) {
							if (isSeparator(cpt.charAt(cpt.length() - i))) {
								i = cpt.length() + 1;
							} else ki++;
						}
						cpt = cpt.substring(cpt.length() - ki, cpt.length());
						cpt = cpt.toString();
					} else {
						int ki = 0;
						for (int i = 1; i < cpt.length() + 1; i++) {
							if (isSeparator(cpt.charAt(cpt.length() - i))) {
								i = cpt.length() + 1;
							} else ki++;
						}
						cpt = cpt.substring(cpt.length() - ki, cpt.length());
						cpt = cpt.toString();
					}
				}
			} else {
				if (cpt.length() == 1) {
					if (cpt.charAt(0) == ' ') autoUp = true;
					cpt = "";
				} else {
					cpt = "";
					autoUp = true;
				}
			}
			return cpt;
		}
		
		private int twoLetterTable(String cpt) {
			int a = 115;
			String[] apo = {"ac", "ae", "ai", "al", "am", "an", "ap", "ar", "as", "at", "av", "ba", "bi", "bl", "bo", "br", "b\u00e9", "ca", "ce", "ch", "ci", "cl",
										"co", "cr", "cy", "da", "de", "dl", "dr", "d\u00e8", "d\u00e9", "ec", "el", "en", "es", "ew", "e\u00e9",
					                    			"fa", "fi", "fl", "fo", "fr", "f\u00ef", "gb", "gi", "go", "gr", "g\u00e2", "ha", "he", "ho", "hu",
					                    			"id", "im", "in", "i\u00e9", "jo", "ka", "ki", "kr", "kz", "lc", "li", "ln", "lo", "l\u00ea", "ma", "me", "mi",
					                    			"mo", "mu", "m\u00ec", "nd", "nk", "nu", "of", "or", "ov", "pa", "pe", "pi", "pl", "po", "pr",
					                    			"p\u00e9", "ra", "re", "rj", "ro", "r\u00e9", "r\u00f9", "sa", "sd", "se", "sh", "si", "so", "st", "su",
					                    			"ta", "te", "ti", "to", "tr", "tu", "um", "va", "vi", "v\u00ea", "wi", "zh", "\u00e9c", "\u00e9m", "\u00e9t", "\u00f1u",
					                    			};
			for (int i = 0; i < 115; i++) {
				String cpt2 = Character.toString(apo[i].charAt(0))+Character.toString((char)((int)apo[i].charAt(1)+1));
				if (cpt.compareTo(cpt2) < 0) {
					a = i;
					i = 115;
				} 
			}
			return a;
		}
		
		private int threeLetterTable(String cpt) {
			int a = 180;
			String[] apo = {"acb", "acr", "aho", "ale", "amb", "ann", "app", "aro", "ass", "ave", "bac", "bal", "bar", "bec", "ber", "bil", "bog", "bot", "bo\u00fc", "bro", "b\u00e2i", "cai",
										"cam", "caq", "car", "cg\u20a3", "cha", "chh", "chi", "chr", "cod", "col", "com", "con", "cor", "cou", "cra", "cry", "dai", "dec",
					                    "dem", "des", "did", "dir", "doa", "dow", "d\u00e8f", "d\u00e9g", "d\u00e9m", "d\u00e9r", "d\u00e9s", "eaa", "eis", "emi", "ena", "enf", "enr", "ent", "esp", "exc",
					                    "fac", "fa\u00e7", "fic", "fla", "fra", "fur", "gau", "gla", "got", "gri", "g\u00e9s", "han", "hei", "hom", "h\u00e9r", "ilj", "ina", "ind", "inn", "ins",
					                    "int", "iwo", "jis", "kal", "kil", "kri", "lan", "lee", "lhd", "lit", "lve", "mad", "maj", "mam", "maq", "mar", "mau", "mee", "mes", "mil",
					                    "mls", "mom", "mor", "myo", "nan", "new", "nou", "occ", "onq", "ouo", "pal", "paq", "par", "pbp", "peq", "pez", "pik", "pla", "pol", "pos",
					                    "prd", "prn", "pro", "pr\u00e9", "pul", "p\u00ean", "rac", "ram", "rat", "reb", "rec", "ref", "rel", "rem", "ren", "rep", "res", "rev", "roa", "rou",
					                    "ryu", "r\u00e9c", "r\u00e9o", "r\u00e9v", "saj", "san", "sa\u00ed", "sed", "sex", "shv", "sla", "soi", "sor", "spa", "ssp", "sto", "sub", "suo", "suq", "sur",
					                    "sze", "taf", "tan", "tec", "the", "toi", "tq\u20a3", "tra", "tri", "twe", "usz", "ven", "vie", "voi", "v\u00eat", "wln", "zoo", "\u00e9br", "\u00e9pl", "\u00eata"};
			for (int i = 0; i < 180; i++) {
				String cpt2 = Character.toString(apo[i].charAt(0))+Character.toString(apo[i].charAt(1))+Character.toString((char)((int)apo[i].charAt(2)+1));
				if (cpt.compareTo(cpt2) < 0) {
					a = i;
					i = 180;
				} 
			}
			return a;
		}

	
		private boolean hasFourLetterTables(String s) {
			String[] apo = {"cha","com","con","d\u00e9g","pro","","","","","","",""};
			for (int i = 0; i < 12; i++) {
				if (s.equals(apo[i])) return true;
			}
			return false;
		}
		
		private int fourLetterTable(String cpt) {
			int a = 7;
			String[] apo = {"comu", "conn", "cont", "d\u00e9ca", "d\u00e9fi", "mono", "tran"};
			for (int i = 0; i < 7; i++) {
				String cpt2 = Character.toString(apo[i].charAt(0))+Character.toString(apo[i].charAt(1))+Character.toString(apo[i].charAt(2))+Character.toString((char)((int)apo[i].charAt(3)+1));
				if (cpt.compareTo(cpt2) < 0) {
					a = i;
					i = 7;
				} 
			}
			return a;
		}
		
		private String capitalize(String cpt) {
			char t = cpt.charAt(0);
			cpt = (Character.isLowerCase(t)?Character.toUpperCase(t):t) + cpt.substring(1);
			return cpt;
		}
		
		private String decapitalize(String cpt) {
			char t = cpt.charAt(0);
			return ((Character.isUpperCase(t))?Character.toLowerCase(t):t) + cpt.substring(1);
		}

		private boolean isSeparator(char c) {
			// separators UNICODE: |U+3001| |U+3002|
			if (c == 0x3001 || c == 0x3002)
				return true;
			// Other force separators
			if (Character.isLetterOrDigit(c)
					|| (c == '\'') || (c == '@') || c == '#' || (c == '*')
					|| (c >= 0x7F)) {
				return false;
			}
			return true;
		}
		
		private String doubledLetter(char ik) {
			char ikk[];
			
			for (int j = 0; j< key.length; j++) {
				ikk=key[j];
				if (ikk[1] == ik) {
					if (ikk[0] == 'c' || ikk[0]=='l' || ikk[0]=='r') {
						return String.valueOf(ikk[0]);
					}
					return "";
				}
			}
			return "";
		}
		
		
		private int letterTable(char cc) {
			if (cc > '@' && cc < '[')  return cc-65;
			else if (cc > '`' && cc < '{') return cc - 97;
			else {
				return 26;
			}
		}
		

		private boolean hasTwoLetterTables(char c) {
			return true;
		}
		
	};
	

	
	
	private void copyDB(File copyTo, String copyFrom) {
		if (!copyTo.exists()) {
			File dir = new File(copyTo.getParent());
			if (!dir.isDirectory()) {
				dir.delete();
			}
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			GZIPInputStream in = null;
			InputStream is = null;
			BufferedInputStream bis = null;
			try {
				is = getResources().getAssets().open(copyFrom);
				bis = new BufferedInputStream(is);
				in = new GZIPInputStream(bis);
			} catch (IOException e) {
				try {
					if (is != null) is.close();
				} catch (IOException e2) {
				}
				throw new RuntimeException("Cannot open " + copyFrom, e);
			}

			try {
				OutputStream o = new FileOutputStream(copyTo);
				byte []buffer = new byte[1024];
				int count = 0;
				try {
					while ((count = in.read(buffer)) > 0) {
						o.write(buffer, 0, count);
					} 
					o.flush();
				} finally {
					o.close();
				}
			} catch (IOException e1) {
				// no partial copy stays: the next bind copies it again
				copyTo.delete();
				throw new RuntimeException("Cannot copy " + copyFrom, e1);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}


	@Override
	public IBinder onBind(Intent arg0) {

		File db1 = getDatabasePath("dctz.db");
		if (!db1.exists()) {
			copyDB(db1,"frdct1s.jpg");
		}
		File db2 = getDatabasePath("dctz1.db");
		if (!db2.exists()) {
			copyDB(db2,"frdct2s.jpg");
		}
		File db3 = getDatabasePath("dctz2.db");
		if (!db3.exists()) {
			copyDB(db3,"frdct3s.jpg");
		}
		File db4 = getDatabasePath("dctz3.db");
		if (!db4.exists()) {
			copyDB(db4,"frdct4s.jpg");
		}
		File db7 = getDatabasePath("usdb.db");
		if (!db7.exists()) {
			SQLiteDatabase uDB_sql;
			uDB_sql = DBHlpu.getWritableDatabase();
			for (int i = 0; i < 27; i++) {
				uDB_sql.execSQL("create table usTB"+i+"(cr text not null, c integer not null, af1 text not null, "
											+																			"af2 text not null, " +
																														"af3 text not null, " +
																																					"af4 text not null, " +
																																												"af5 text not null);");
			}
		}
		rDB = DBHlp.getReadableDatabase();
		rDB1 = DBHlp1.getReadableDatabase();
		rDB2 = DBHlp2.getReadableDatabase();
		rDB3 = DBHlp3.getReadableDatabase();
		uDB = DBHlpu.getReadableDatabase();
		return myBinder;
	}
}
