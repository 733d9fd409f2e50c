package com.garrivan.erp.app.office_automatic.model;

import java.io.Serializable;

/**
 * 审批模板：模板ID与模板名称。
 * Serializable, because the type screen hands it back through setBackTransmitData.
 */
public class ApprovalTemplateModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 模板ID
	 */
	private String templateId;
	/**
	 * 模板名称
	 */
	private String templateName;

	public ApprovalTemplateModel(String templateId, String templateName) {
		this.templateId = templateId;
		this.templateName = templateName;
	}

	public String getTemplateId() {
		return templateId;
	}

	public String getTemplateName() {
		return templateName;
	}
}
