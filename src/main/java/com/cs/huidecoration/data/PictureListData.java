/*
 * Parses a picture listing into a list of works and a two-column layout. Pictures from "pics" are
 * dealt out in turn to pic1s and pic2s, then paired by index into picTwos. Each row in picTwos is
 * a PicTwoData holding one or two pictures. Works from "works" are converted separately into
 * caseInfoDatas. All lists are created in the constructor and only ever appended to.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureListData extends NetReponseData {
	public ArrayList<CaseInfoData> caseInfoDatas;
	public ArrayList<PicInfoData> pic1s;
	public ArrayList<PicInfoData> pic2s;
	public ArrayList<PicTwoData> picTwos;

	public PictureListData() {
		caseInfoDatas = new ArrayList<CaseInfoData>();
		pic1s = new ArrayList<PicInfoData>();
		pic2s= new ArrayList<PicInfoData>();
		picTwos = new ArrayList<PicTwoData>();
	}

	@Override
	public void convertData(JSONObject json) throws JSONException {
		JSONArray users = json.optJSONArray("works");
		if (users != null && users.length() > 0) {
			for (int i = 0; i < users.length(); i++) {
				CaseInfoData caseInfoData = new CaseInfoData();
				JSONObject item = users.getJSONObject(i);
				caseInfoData.convertData(item);
				caseInfoDatas.add(caseInfoData);
			}
		}
		
		JSONArray pics = json.optJSONArray("pics");
		if (pics != null && pics.length() > 0) {
			int length = pics.length();
			// Even indices go to the first column, odd ones to the second
			for (int i = 0; i < length; i++) {
				// For example, 5 pictures put indices 0, 2 and 4 into pic1s and indices 1 and 3
				// into pic2s.
				int j = i%2;
				if(j==0){
					JSONObject item = pics.getJSONObject(i);
					PicInfoData pic1 = new PicInfoData();
					pic1.convertData(item);
					pic1s.add(pic1);
				}else{
					JSONObject item = pics.getJSONObject(i);
					PicInfoData pic2 = new PicInfoData();
					pic2.convertData(item);
					pic2s.add(pic2);
				}
			}
			
			int length1 = pic1s.size();
			int length2 = pic2s.size();
			// Because pictures are dealt out in turn, pic1s is either the same size as pic2s or
			// one larger. So length2 pairs can always be made, and the else branch only has one
			// picture left over. With 5 pictures the rows are (0,1), (2,3), (4).
			if(length1==length2){
				for(int i=0;i<length1;i++){
					PicTwoData picTwoData = new PicTwoData();
					picTwoData.picTwoDatas.add(pic1s.get(i));
					picTwoData.picTwoDatas.add(pic2s.get(i));
					picTwos.add(picTwoData);
				}
			}else{
				for(int i=0;i<length2;i++){
					PicTwoData picTwoData = new PicTwoData();
					picTwoData.picTwoDatas.add(pic1s.get(i));
					picTwoData.picTwoDatas.add(pic2s.get(i));
					picTwos.add(picTwoData);
				}
				
				// Odd count: the last picture gets a row of its own
				PicTwoData picTwoData = new PicTwoData();
				picTwoData.picTwoDatas.add(pic1s.get(length1-1));
				picTwos.add(picTwoData);
			}
		}
	}

}
