/*
 * Holds one credit report as a plain mutable bean: header and identity strings at the top level,
 * plus one nested bean per report section. Instances are filled through setters and read through
 * getters, with no validation or conversion. Every String, nested bean and List stays null, and
 * every int count stays 0, until it is set. Equality and hashing rest only on reportId, so two
 * reports with the same reportId count as one entry in sets and map keys whatever their other
 * fields hold. Four account-section beans share a shape of integer counters plus description
 * lists, and the public-records and query-records beans pair counts with lists of entries.
 */
package com.braranex.creditapp.bean;

import java.util.List;

/**
 * 信用报告信息
 */

public class ReportInfo {

    /**
     * Header fields such as this one, createTime and reportDate are kept as raw strings. Nothing
     * here parses or checks their format, so callers that compare or order by date must convert
     * the values themselves.
     */
    private String                 cardType;
    private String                 createTime;
    /**
     * Each section bean is held by reference and may be null when it was never set, so readers
     * must null-check it before reaching into its counts or lists.
     */
    private CreditCardRecordsBean  creditCardRecords;
    private String                 differences;
    private HouseLoanBean          houseLoan;
    private String                 idNumber;
    private LoanRecordsBean        loanRecords;
    private String                 loginName;
    private String                 maritalStatus;
    private OthersLoanBean         othersLoan;
    private PublicRecordsBean      publicRecords;
    private QueryRecordsBean       queryRecords;
    private String                 realName;
    private String                 reportDate;
    /**
     * This is the only key for equals and hashCode. It must be set before the instance goes into a
     * hash-based collection and must not change while it is there; otherwise the entry sits in a
     * bucket that lookups by the new id no longer reach.
     */
    private String                 reportId;
    /**
     * The whole rendered report is carried as one string alongside the parsed sections. Nothing
     * here keeps the two in step, so replacing a section bean leaves this markup unchanged.
     */
    private String                 reportHtml;

    public String getReportHtml() {
        return reportHtml;
    }

    public void setReportHtml(String reportHtml) {
        this.reportHtml = reportHtml;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public CreditCardRecordsBean getCreditCardRecords() {
        return creditCardRecords;
    }

    public void setCreditCardRecords(CreditCardRecordsBean creditCardRecords) {
        this.creditCardRecords = creditCardRecords;
    }

    public String getDifferences() {
        return differences;
    }

    public void setDifferences(String differences) {
        this.differences = differences;
    }

    public HouseLoanBean getHouseLoan() {
        return houseLoan;
    }

    public void setHouseLoan(HouseLoanBean houseLoan) {
        this.houseLoan = houseLoan;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public LoanRecordsBean getLoanRecords() {
        return loanRecords;
    }

    public void setLoanRecords(LoanRecordsBean loanRecords) {
        this.loanRecords = loanRecords;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public OthersLoanBean getOthersLoan() {
        return othersLoan;
    }

    public void setOthersLoan(OthersLoanBean othersLoan) {
        this.othersLoan = othersLoan;
    }

    public PublicRecordsBean getPublicRecords() {
        return publicRecords;
    }

    public void setPublicRecords(PublicRecordsBean publicRecords) {
        this.publicRecords = publicRecords;
    }

    public QueryRecordsBean getQueryRecords() {
        return queryRecords;
    }

    public void setQueryRecords(QueryRecordsBean queryRecords) {
        this.queryRecords = queryRecords;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    /**
     * Equality compares reportId and nothing else, so two instances with different names, dates or
     * sections but the same reportId are equal. A null argument fails the instanceof test and
     * returns false. Because instanceof is used rather than a class comparison, an instance of a
     * subclass can also compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ReportInfo)) {
            return false;
        }
        ReportInfo reportInfo = (ReportInfo) obj;
        // This dereferences this.reportId, so it throws NullPointerException when this report's id
        // is null. A null id on the other object only makes String.equals return false.
        return reportId.equals(reportInfo.getReportId());
    }

    /**
     * The hash is derived from reportId alone, which keeps it consistent with equals. For example,
     * two instances whose reportId is "R1" both return "R1".hashCode() and collapse into one
     * HashSet entry. The method throws NullPointerException while reportId is null.
     */
    @Override
    public int hashCode() {
        return reportId.hashCode();
    }

    /**
     * Holds the credit-card section as five integer counters plus description lists. Unlike the
     * other three account sections, it also carries severityOverduesDesc, so code that handles the
     * four sections alike must allow for this extra list. The class is static, so it holds no
     * reference to an enclosing ReportInfo and can be created on its own through its implicit
     * no-argument constructor.
     */
    public static class CreditCardRecordsBean {

        /**
         * Counters default to 0 when never set, so a 0 cannot tell an empty section from one that
         * was never filled in. Nothing here ties a counter to the size of the description list
         * with the matching name.
         */
        private int              accounts;
        private int              guarantees;
        private int              holds;
        private int              overdues;
        private int              severityOverdues;
        /**
         * Lists default to null, not to an empty list, so callers that iterate them must guard
         * against null.
         */
        private List<String>     guaranteesDesc;
        private List<String>     overduesDesc;
        private List<String>     severityOverduesDesc;
        private List<String>     timelyDesc;

        public int getAccounts() {
            return accounts;
        }

        public void setAccounts(int accounts) {
            this.accounts = accounts;
        }

        public int getGuarantees() {
            return guarantees;
        }

        public void setGuarantees(int guarantees) {
            this.guarantees = guarantees;
        }

        public int getHolds() {
            return holds;
        }

        public void setHolds(int holds) {
            this.holds = holds;
        }

        public int getOverdues() {
            return overdues;
        }

        public void setOverdues(int overdues) {
            this.overdues = overdues;
        }

        public int getSeverityOverdues() {
            return severityOverdues;
        }

        public void setSeverityOverdues(int severityOverdues) {
            this.severityOverdues = severityOverdues;
        }

        public List<String> getGuaranteesDesc() {
            return guaranteesDesc;
        }

        /**
         * Stores the caller's list itself, not a copy, and the getter hands back that same object.
         * Adding to or clearing the list on either side therefore changes what this bean reports.
         */
        public void setGuaranteesDesc(List<String> guaranteesDesc) {
            this.guaranteesDesc = guaranteesDesc;
        }

        public List<String> getOverduesDesc() {
            return overduesDesc;
        }

        public void setOverduesDesc(List<String> overduesDesc) {
            this.overduesDesc = overduesDesc;
        }

        public List<String> getSeverityOverduesDesc() {
            return severityOverduesDesc;
        }

        /**
         * This is the only severity description list among the account sections; HouseLoanBean,
         * LoanRecordsBean and OthersLoanBean track severityOverdues as a count only.
         */
        public void setSeverityOverduesDesc(List<String> severityOverduesDesc) {
            this.severityOverduesDesc = severityOverduesDesc;
        }

        public List<String> getTimelyDesc() {
            return timelyDesc;
        }

        public void setTimelyDesc(List<String> timelyDesc) {
            this.timelyDesc = timelyDesc;
        }
    }

    /**
     * Holds the house-loan section with the same counters and lists as LoanRecordsBean and
     * OthersLoanBean. The three are separate types with no common supertype, so shared handling
     * has to be written once for each class.
     */
    public static class HouseLoanBean {

        private int          accounts;
        private int          guarantees;
        private int          holds;
        private int          overdues;
        /**
         * Unlike in CreditCardRecordsBean, this count has no matching description list in this
         * class.
         */
        private int          severityOverdues;
        private List<String> guaranteesDesc;
        private List<String> overduesDesc;
        private List<String> timelyDesc;

        public int getAccounts() {
            return accounts;
        }

        public void setAccounts(int accounts) {
            this.accounts = accounts;
        }

        public int getGuarantees() {
            return guarantees;
        }

        public void setGuarantees(int guarantees) {
            this.guarantees = guarantees;
        }

        public int getHolds() {
            return holds;
        }

        public void setHolds(int holds) {
            this.holds = holds;
        }

        public int getOverdues() {
            return overdues;
        }

        public void setOverdues(int overdues) {
            this.overdues = overdues;
        }

        public int getSeverityOverdues() {
            return severityOverdues;
        }

        public void setSeverityOverdues(int severityOverdues) {
            this.severityOverdues = severityOverdues;
        }

        public List<String> getGuaranteesDesc() {
            return guaranteesDesc;
        }

        /**
         * The list is kept by reference, as in the credit-card section, so later changes the
         * caller makes to it show through this bean.
         */
        public void setGuaranteesDesc(List<String> guaranteesDesc) {
            this.guaranteesDesc = guaranteesDesc;
        }

        public List<String> getOverduesDesc() {
            return overduesDesc;
        }

        public void setOverduesDesc(List<String> overduesDesc) {
            this.overduesDesc = overduesDesc;
        }

        public List<String> getTimelyDesc() {
            return timelyDesc;
        }

        public void setTimelyDesc(List<String> timelyDesc) {
            this.timelyDesc = timelyDesc;
        }
    }

    /**
     * LoanRecordsBean matches HouseLoanBean field for field but shares no code with it, so adding
     * or renaming a field in one leaves the others as they were.
     */
    public static class LoanRecordsBean {

        private int              accounts;
        private int              guarantees;
        private int              holds;
        private int              overdues;
        private int              severityOverdues;
        private List<String>     guaranteesDesc;
        private List<String>     overduesDesc;
        /**
         * A null list and an empty list both mean "no entries" to a reader, but only the empty
         * list can be iterated without a guard.
         */
        private List<String>     timelyDesc;

        public int getAccounts() {
            return accounts;
        }

        public void setAccounts(int accounts) {
            this.accounts = accounts;
        }

        public int getGuarantees() {
            return guarantees;
        }

        public void setGuarantees(int guarantees) {
            this.guarantees = guarantees;
        }

        public int getHolds() {
            return holds;
        }

        public void setHolds(int holds) {
            this.holds = holds;
        }

        public int getOverdues() {
            return overdues;
        }

        public void setOverdues(int overdues) {
            this.overdues = overdues;
        }

        public int getSeverityOverdues() {
            return severityOverdues;
        }

        public void setSeverityOverdues(int severityOverdues) {
            this.severityOverdues = severityOverdues;
        }

        public List<String> getGuaranteesDesc() {
            return guaranteesDesc;
        }

        public void setGuaranteesDesc(List<String> guaranteesDesc) {
            this.guaranteesDesc = guaranteesDesc;
        }

        public List<String> getOverduesDesc() {
            return overduesDesc;
        }

        public void setOverduesDesc(List<String> overduesDesc) {
            this.overduesDesc = overduesDesc;
        }

        public List<String> getTimelyDesc() {
            return timelyDesc;
        }

        /**
         * Replacing the list swaps the whole reference; entries held in the old list are not
         * merged into the new one.
         */
        public void setTimelyDesc(List<String> timelyDesc) {
            this.timelyDesc = timelyDesc;
        }
    }

    /**
     * OthersLoanBean is a third bean with the same counter-and-list layout as HouseLoanBean and
     * LoanRecordsBean. It is a distinct type, so an instance of one cannot be assigned where
     * another is expected.
     */
    public static class OthersLoanBean {

        private int          accounts;
        private int          guarantees;
        private int          holds;
        private int          overdues;
        private int          severityOverdues;
        private List<String> guaranteesDesc;
        private List<String> overduesDesc;
        /**
         * Like the other section lists, these start as null until a setter runs.
         */
        private List<String> timelyDesc;

        public int getAccounts() {
            return accounts;
        }

        public void setAccounts(int accounts) {
            this.accounts = accounts;
        }

        public int getGuarantees() {
            return guarantees;
        }

        public void setGuarantees(int guarantees) {
            this.guarantees = guarantees;
        }

        public int getHolds() {
            return holds;
        }

        public void setHolds(int holds) {
            this.holds = holds;
        }

        public int getOverdues() {
            return overdues;
        }

        public void setOverdues(int overdues) {
            this.overdues = overdues;
        }

        public int getSeverityOverdues() {
            return severityOverdues;
        }

        public void setSeverityOverdues(int severityOverdues) {
            this.severityOverdues = severityOverdues;
        }

        public List<String> getGuaranteesDesc() {
            return guaranteesDesc;
        }

        public void setGuaranteesDesc(List<String> guaranteesDesc) {
            this.guaranteesDesc = guaranteesDesc;
        }

        public List<String> getOverduesDesc() {
            return overduesDesc;
        }

        public void setOverduesDesc(List<String> overduesDesc) {
            this.overduesDesc = overduesDesc;
        }

        public List<String> getTimelyDesc() {
            return timelyDesc;
        }

        public void setTimelyDesc(List<String> timelyDesc) {
            this.timelyDesc = timelyDesc;
        }
    }

    /**
     * Holds the public-records section as five integer counts, each paired by name with a list of
     * entries, plus a desc list. Each count and its list are set on their own, so taxRecords may
     * read 2 while taxRecordsList is null or holds a different number of entries. Code that needs
     * both values must not infer one from the other.
     */
    public static class PublicRecordsBean {

        private int          civilJudgementRecords;
        private int          enforceRecords;
        private int          punishmentRecords;
        private int          taxRecords;
        private int          teleconOwnRecords;
        private List<String> civilJudgementRecordsList;
        /**
         * This list is not paired by name with any counter in this class.
         */
        private List<String> desc;
        private List<String> enforceRecordsList;
        private List<String> punishmentRecordsList;
        private List<String> taxRecordsList;
        private List<String> teleconOwnRecordsList;

        public int getCivilJudgementRecords() {
            return civilJudgementRecords;
        }

        public void setCivilJudgementRecords(int civilJudgementRecords) {
            this.civilJudgementRecords = civilJudgementRecords;
        }

        public int getEnforceRecords() {
            return enforceRecords;
        }

        public void setEnforceRecords(int enforceRecords) {
            this.enforceRecords = enforceRecords;
        }

        public int getPunishmentRecords() {
            return punishmentRecords;
        }

        public void setPunishmentRecords(int punishmentRecords) {
            this.punishmentRecords = punishmentRecords;
        }

        public int getTaxRecords() {
            return taxRecords;
        }

        public void setTaxRecords(int taxRecords) {
            this.taxRecords = taxRecords;
        }

        public int getTeleconOwnRecords() {
            return teleconOwnRecords;
        }

        public void setTeleconOwnRecords(int teleconOwnRecords) {
            this.teleconOwnRecords = teleconOwnRecords;
        }

        public List<String> getCivilJudgementRecordsList() {
            return civilJudgementRecordsList;
        }

        public void setCivilJudgementRecordsList(List<String> civilJudgementRecordsList) {
            this.civilJudgementRecordsList = civilJudgementRecordsList;
        }

        public List<String> getDesc() {
            return desc;
        }

        /**
         * Stores the given list by reference; a caller that keeps the list and mutates it later
         * alters this section's contents too.
         */
        public void setDesc(List<String> desc) {
            this.desc = desc;
        }

        public List<String> getEnforceRecordsList() {
            return enforceRecordsList;
        }

        public void setEnforceRecordsList(List<String> enforceRecordsList) {
            this.enforceRecordsList = enforceRecordsList;
        }

        public List<String> getPunishmentRecordsList() {
            return punishmentRecordsList;
        }

        public void setPunishmentRecordsList(List<String> punishmentRecordsList) {
            this.punishmentRecordsList = punishmentRecordsList;
        }

        public List<String> getTaxRecordsList() {
            return taxRecordsList;
        }

        public void setTaxRecordsList(List<String> taxRecordsList) {
            this.taxRecordsList = taxRecordsList;
        }

        public List<String> getTeleconOwnRecordsList() {
            return teleconOwnRecordsList;
        }

        public void setTeleconOwnRecordsList(List<String> teleconOwnRecordsList) {
            this.teleconOwnRecordsList = teleconOwnRecordsList;
        }
    }

    /**
     * Holds the query-history section as seven integer counters, a desc list, and two lists of
     * typed entries. The totals are stored values, not sums computed from the other counters or
     * from the entry lists.
     */
    public static class QueryRecordsBean {

        private int afterCreditApproval;
        private int afterCreditManagement;
        private int creditCardApproval;
        /**
         * This value is set directly. Adding to or removing from listOrganizationQuery leaves it
         * as it was, so it need not equal that list's size.
         */
        private int organizationQueryTotal;
        private int personalGuaranteeReview;
        private int personalQuery;
        /**
         * Likewise, personalQueryTotal is stored separately from personalQuery and from
         * listPersonalQuery and is never recomputed here.
         */
        private int personalQueryTotal;
        private List<String> desc;
        /**
         * These lists hold nested beans rather than strings. The list itself may be null, and any
         * entry in it may also be null, since nothing here filters what a setter receives.
         */
        private List<ListOrganizationQueryBean> listOrganizationQuery;
        private List<ListPersonalQueryBean> listPersonalQuery;

        public int getAfterCreditApproval() {
            return afterCreditApproval;
        }

        public void setAfterCreditApproval(int afterCreditApproval) {
            this.afterCreditApproval = afterCreditApproval;
        }

        public int getAfterCreditManagement() {
            return afterCreditManagement;
        }

        public void setAfterCreditManagement(int afterCreditManagement) {
            this.afterCreditManagement = afterCreditManagement;
        }

        public int getCreditCardApproval() {
            return creditCardApproval;
        }

        public void setCreditCardApproval(int creditCardApproval) {
            this.creditCardApproval = creditCardApproval;
        }

        public int getOrganizationQueryTotal() {
            return organizationQueryTotal;
        }

        public void setOrganizationQueryTotal(int organizationQueryTotal) {
            this.organizationQueryTotal = organizationQueryTotal;
        }

        public int getPersonalGuaranteeReview() {
            return personalGuaranteeReview;
        }

        public void setPersonalGuaranteeReview(int personalGuaranteeReview) {
            this.personalGuaranteeReview = personalGuaranteeReview;
        }

        public int getPersonalQuery() {
            return personalQuery;
        }

        public void setPersonalQuery(int personalQuery) {
            this.personalQuery = personalQuery;
        }

        public int getPersonalQueryTotal() {
            return personalQueryTotal;
        }

        public void setPersonalQueryTotal(int personalQueryTotal) {
            this.personalQueryTotal = personalQueryTotal;
        }

        public List<String> getDesc() {
            return desc;
        }

        public void setDesc(List<String> desc) {
            this.desc = desc;
        }

        public List<ListOrganizationQueryBean> getListOrganizationQuery() {
            return listOrganizationQuery;
        }

        /**
         * The caller's list becomes this bean's list as is, so later additions to that list appear
         * through getListOrganizationQuery.
         */
        public void setListOrganizationQuery(List<ListOrganizationQueryBean> listOrganizationQuery) {
            this.listOrganizationQuery = listOrganizationQuery;
        }

        public List<ListPersonalQueryBean> getListPersonalQuery() {
            return listPersonalQuery;
        }

        public void setListPersonalQuery(List<ListPersonalQueryBean> listPersonalQuery) {
            this.listPersonalQuery = listPersonalQuery;
        }

        /**
         * Holds one query entry with date, operator and reason as raw strings. It is structurally
         * identical to ListPersonalQueryBean but a distinct type, so a List of one cannot be
         * passed where a List of the other is expected.
         */
        public static class ListOrganizationQueryBean {

            /**
             * The date is kept as text, so sorting entries by it orders them by characters, not by
             * calendar date, unless every value uses one fixed-width format.
             */
            private String queryDate;
            private String queryOperator;
            private String queryReason;

            public String getQueryDate() {
                return queryDate;
            }

            public void setQueryDate(String queryDate) {
                this.queryDate = queryDate;
            }

            public String getQueryOperator() {
                return queryOperator;
            }

            public void setQueryOperator(String queryOperator) {
                this.queryOperator = queryOperator;
            }

            public String getQueryReason() {
                return queryReason;
            }

            public void setQueryReason(String queryReason) {
                this.queryReason = queryReason;
            }
        }

        /**
         * Has the same three string fields as ListOrganizationQueryBean. Its entries belong in
         * listPersonalQuery, while organization entries go in listOrganizationQuery.
         */
        public static class ListPersonalQueryBean {

            private String queryDate;
            private String queryOperator;
            private String queryReason;

            public String getQueryDate() {
                return queryDate;
            }

            public void setQueryDate(String queryDate) {
                this.queryDate = queryDate;
            }

            public String getQueryOperator() {
                return queryOperator;
            }

            public void setQueryOperator(String queryOperator) {
                this.queryOperator = queryOperator;
            }

            public String getQueryReason() {
                return queryReason;
            }

            /**
             * Setters here accept null or empty strings without complaint; the bean applies no
             * defaults or trimming.
             */
            public void setQueryReason(String queryReason) {
                this.queryReason = queryReason;
            }
        }
    }
}
