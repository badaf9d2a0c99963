/*
 * Parses a list response into case entries and pictures laid out two per row. Each "works" element
 * becomes a CaseInfoData; the "pics" array is split by index parity into pic1s and pic2s, which
 * are then zipped into PicTwoData rows of two.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureListData extends NetReponseData
{
	public ArrayList<CaseInfoData> caseInfoDatas = new ArrayList<CaseInfoData>();
	public ArrayList<PicInfoData> pic1s = new ArrayList<PicInfoData>();
	public ArrayList<PicInfoData> pic2s = new ArrayList<PicInfoData>();
	public ArrayList<PicTwoData> picTwos = new ArrayList<PicTwoData>();

	@Override
	public void convertData(JSONObject json) throws JSONException
	{
		JSONArray userArray = json.optJSONArray("works");
		if (userArray != null && userArray.length() > 0)
		{
			int len = userArray.length();
			for (int i = 0; i < len; ++i)
			{
				CaseInfoData data = new CaseInfoData();
				JSONObject object = userArray.getJSONObject(i);
				data.convertData(object);
				caseInfoDatas.add(data);
			}
		}

		JSONArray picArray = json.optJSONArray("pics");
		if (picArray != null && picArray.length() > 0)
		{
			int len = picArray.length();
			for (int i = 0; i < len; ++i)
			{
				// Even indices go to pic1s and odd ones to pic2s, so pic1s is either the same size
				// as pic2s or exactly one larger.
				int n = i % 2;
				if (n == 0)
				{
					JSONObject object = picArray.getJSONObject(i);
					PicInfoData data = new PicInfoData();
					data.convertData(object);
					pic1s.add(data);
				}
				else
				{
					JSONObject object = picArray.getJSONObject(i);
					PicInfoData data = new PicInfoData();
					data.convertData(object);
					pic2s.add(data);
				}
			}
			int length1 = pic1s.size();
			int length2 = pic2s.size();
			if(length1 == length2)
			{
				for(int i=0;i<length1;++i)
				{
					PicTwoData picTwoData = new PicTwoData();
					picTwoData.picTwoDatas.add(pic1s.get(i));
					picTwoData.picTwoDatas.add(pic2s.get(i));
					picTwos.add(picTwoData);
				}
			}
			else
			{
				// Sizes differ only for an odd count: with 5 pics, pic1s holds indices 0, 2, 4 and
				// pic2s holds 1, 3, giving two full rows plus a final row with just index 4.
				for(int i=0;i<length2;++i)
				{
					PicTwoData picTwoData = new PicTwoData();
					picTwoData.picTwoDatas.add(pic1s.get(i));
					picTwoData.picTwoDatas.add(pic2s.get(i));
					picTwos.add(picTwoData);
				}
				PicTwoData picTwoData = new PicTwoData();
				picTwoData.picTwoDatas.add(pic1s.get(length1-1));
				picTwos.add(picTwoData);
			}
		}
	}
}
