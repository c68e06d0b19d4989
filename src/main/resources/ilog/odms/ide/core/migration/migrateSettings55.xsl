<?xml version="1.0" encoding="UTF-8"?>
<!-- Migration of an OPL 5.5 settings file (.ops) to 6.0 (IloMigrationUtil.migrateSettings55):
     the document is kept as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="@*|node()">
    <xsl:copy>
      <xsl:apply-templates select="@*|node()"/>
    </xsl:copy>
  </xsl:template>
</xsl:stylesheet>
