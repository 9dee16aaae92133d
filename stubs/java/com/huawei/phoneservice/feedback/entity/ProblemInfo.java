// Stand-in for the feedback SDK's ProblemInfo: the problem that a feedback page is opened for (IProblemManager); the
// first commit names none of its members.
package com.huawei.phoneservice.feedback.entity;

public class ProblemInfo {
}
