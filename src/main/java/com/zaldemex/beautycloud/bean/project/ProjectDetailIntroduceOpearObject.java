/*
 * One operation step of a project: a step description paired with a duration string. The static
 * parser takes the raw opear text, reads its step and times entries, flattens each into a list and
 * pairs the two lists by index.
 */
package com.zaldemex.beautycloud.bean.project;

import com.zaldemex.beautycloud.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailIntroduceOpearObject implements Serializable {
	private String step;// 步骤简述
	private String times;// 操作时长

	public static List<ProjectDetailIntroduceOpearObject> parseProjectDetailIntroduceOpearObject(String stringObject) throws JSONException {
		List<ProjectDetailIntroduceOpearObject> projectDetailIntroduceOpearObjectList = new ArrayList<ProjectDetailIntroduceOpearObject>();
		List<String> stepList = new ArrayList<String>();
		List<String> timesList = new ArrayList<String>();
		// Input of ten characters or fewer is treated as holding no steps and gives an empty list
		// without creating a JSONObject.
		if (stringObject.length() > 10) {
			JSONObject jsonObject = new JSONObject(new String(stringObject));
			// Each entry is read as text and stripped of square brackets, double quotes and
			// backslashes before StringUtils.getUrl makes it a list. For example, text
			// ["Clean","Mask"] becomes Clean,Mask before that call.
			stepList = StringUtils.getUrl((jsonObject.getString("step") + "").replace("[", "").replace("]", "").replace("\"", "").replace("\\", ""));
			timesList = StringUtils.getUrl((jsonObject.getString("times") + "").replace("[", "").replace("]", "").replace("\"", "").replace("\\", ""));

			// Pairs by index and stops pairing once times runs out. With three steps and two times
			// only two objects are built, and any extra times are ignored.
			for (int i = 0; i < stepList.size(); i++) {
				if (i < timesList.size()) {
					ProjectDetailIntroduceOpearObject projectDetailIntroduceOpearObject = new ProjectDetailIntroduceOpearObject();
					projectDetailIntroduceOpearObject.setStep(stepList.get(i));
					projectDetailIntroduceOpearObject.setTimes(timesList.get(i));
					projectDetailIntroduceOpearObjectList.add(projectDetailIntroduceOpearObject);
				}

			}
		}

		return projectDetailIntroduceOpearObjectList;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

}
