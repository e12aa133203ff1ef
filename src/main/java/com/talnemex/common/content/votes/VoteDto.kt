/*
 * Carries the vote action string; VoteItem.fromDto reads a null action as NONE.
 */
package com.talnemex.common.content.votes

class VoteDto(val action: String?)
