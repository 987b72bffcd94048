<?xml version="1.0" encoding="UTF-8"?>
<!-- Rewrites AAR values written for aapt2 into the form that aapt v1 reads. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="xml" encoding="UTF-8"/>
    <xsl:template match="@*|node()">
        <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
    </xsl:template>
    <xsl:template match="resources/id">
        <item type="id" name="{@name}"/>
    </xsl:template>
    <xsl:template match="declare-styleable/attr[starts-with(@name, 'android:')]/@format"/>
</xsl:stylesheet>
