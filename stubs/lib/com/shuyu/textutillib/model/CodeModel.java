// Stand-in for GSYRichText textutillib (fork used by the app): model.CodeModel (code model used in share data; a RichCode); written from the app's calls.
package com.shuyu.textutillib.model;

public class CodeModel extends RichCode {
}
