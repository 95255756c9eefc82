/*
 * Holds a session string together with lists of active items, goods, questions, interviews and
 * activity groups, a balance, an info URL and raw JSON text. Apart from getters and setters, its
 * only logic is getInterview, which searches the interview list by id.
 */
package com.ralvemex.pojo;

import com.ralvemex.ActivityGroup;

import java.util.List;

public class OpenSessionResponse {

    private String session;
    private List<Active> listActive;
    private Balance balance;
    private List<Good>  goodList;
    private List<InterviewQuestion> listQuestion;
    private List<Interview> listInterview;

    private String infoUrl;

    public List<ActivityGroup> getListActivityGroup() {
        return listActivityGroup;
    }

    public void setListActivityGroup(List<ActivityGroup> listActivityGroup) {
        this.listActivityGroup = listActivityGroup;
    }

    private List<ActivityGroup> listActivityGroup;

    /**
     * Walks listInterview in order and returns the first interview whose getId() equals the
     * argument, or null when none does; with ids "a", "b", "b" and argument "b", index 1 is
     * returned. listInterview must be set and every id non-null, since both are dereferenced.
     */
    public Interview getInterview(String ActivityId){
       Interview interview = null;
        for(int i=0; i< listInterview.size() ; i++){
            if(listInterview.get(i).getId().equals(ActivityId)){
                interview = listInterview.get(i);
                break;
            }
        }
        return interview;
    }


    public List<Interview> getListInterview() {
        return listInterview;
    }

    public void setListInterview(List<Interview> listInterview) {
        this.listInterview = listInterview;
    }

    /**
     * Raw JSON text kept alongside the parsed fields; nothing here keeps it in step with them.
     */
    private String json;

    public List<Active> getListActive() {
        return listActive;
    }

    public void setListActive(List<Active> listActive) {
        this.listActive = listActive;
    }

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public List<Good> getGoodList() {
        return goodList;
    }

    public void setGoodList(List<Good> goodList) {
        this.goodList = goodList;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public List<InterviewQuestion> getListQuestion() {
        return listQuestion;
    }

    public void setListQuestion(List<InterviewQuestion> listQuestion) {
        this.listQuestion = listQuestion;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }
}
