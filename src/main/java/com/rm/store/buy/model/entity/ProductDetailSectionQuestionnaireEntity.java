/*
 * Overview section holding a questionnaire link with display and login flags.
 */
package com.rm.store.buy.model.entity;

public class ProductDetailSectionQuestionnaireEntity extends ProductDetailSectionEntity {
    public boolean isDisplay;
    public boolean isNeedLogin;
    public String questionnaireUrl = "";
}
