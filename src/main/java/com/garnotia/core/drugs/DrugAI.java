/*
 * A serializable holder for one AI record: an id, a name, a description and an info text, each
 * with a getter and setter. It also defines four gluten-risk levels from -1 (unknown) to 2
 * (content), which its own fields do not store.
 */
package com.garnotia.core.drugs;

import java.io.Serializable;

public class DrugAI implements Serializable {
	/**
	 * Fixed at 1. Changing it breaks deserialization of DrugAI objects serialized before the
	 * change.
	 */
	private static final long serialVersionUID = 1;

	public static final int DRUG_AI_RISK_GLUTEN_UNKNOWN = -1;
	public static final int DRUG_AI_RISK_GLUTEN_FREE_NATURALLY = 0;
	public static final int DRUG_AI_RISK_GLUTEN_MAYBE = 1;
	public static final int DRUG_AI_RISK_GLUTEN_CONTENT = 2;

	/**
	 * Defaults are 0 and empty strings, so the no-argument constructor yields no null strings.
	 */
	private int _aiID = 0;
	private String _aiName = "";
	private String _aiDescription = "";
	private String _aiInfo = "";

	public DrugAI() {
	}

	public DrugAI(int aiID, String aiName, String aiDescription, String aiInfo) {
		_aiID = aiID;
		_aiName = aiName;
		_aiDescription = aiDescription;
		_aiInfo = aiInfo;
	}

	public int getAIID() {
		return _aiID;
	}

	public void setAIID(int aiID) {
		_aiID = aiID;
	}

	public String getAIName() {
		return _aiName;
	}

	public void setAIName(String aiName) {
		_aiName = aiName;
	}

	public String getAIDescription() {
		return _aiDescription;
	}

	public void setAIDescription(String aiDescription) {
		_aiDescription = aiDescription;
	}

	public String getAIInfo() {
		return _aiInfo;
	}

	public void setAIInfo(String aiInfo) {
		_aiInfo = aiInfo;
	}
}
