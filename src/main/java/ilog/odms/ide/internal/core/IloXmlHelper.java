package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatusConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * The two transformers are built once and then shared by every caller. They are created lazily
 * and used one transform at a time under the class lock.
 */
public class IloXmlHelper {

	static private Transformer _OutputTranscoder = null;
	static private Transformer _InputTranscoder = null;
	
	// Creates a factory that does not resolve external DTDs or stylesheets
	static private TransformerFactory newSecureTransformerFactory()
	throws TransformerFactoryConfigurationError {
		TransformerFactory factory = TransformerFactory.newInstance();
		try {
			// An empty value allows no protocol, so external DTDs and stylesheets are never
			// fetched. Factories that reject these attributes throw IllegalArgumentException,
			// which is ignored so the factory is still usable.
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		} catch (IllegalArgumentException e) {
			// attributes not supported by this implementation
		}
		return factory;
	}
	
	synchronized static private Transformer getOutputTranscoder() 
    throws TransformerConfigurationException, TransformerFactoryConfigurationError {
		if (_OutputTranscoder == null) {
			_OutputTranscoder = 
				newSecureTransformerFactory().newTransformer();
			// With ASCII output, any character outside ASCII is written as a numeric reference,
			// e.g. "é" becomes "&#233;".
			_OutputTranscoder.setOutputProperty(OutputKeys.ENCODING, "ascii");
			_OutputTranscoder.setOutputProperty(OutputKeys.METHOD, "xml");
			_OutputTranscoder.setOutputProperty(OutputKeys.INDENT, "yes");
		}
		
		return _OutputTranscoder;
	}
	
	synchronized static private Transformer getInputTranscoder() 
    throws TransformerConfigurationException, TransformerFactoryConfigurationError {
		if (_InputTranscoder == null) {
			_InputTranscoder = 
				newSecureTransformerFactory().newTransformer();
			// The UTF-16 output can hold every character, so nothing needs to become a numeric
			// reference.
			_InputTranscoder.setOutputProperty(OutputKeys.ENCODING, "utf-16");
			_InputTranscoder.setOutputProperty(OutputKeys.METHOD, "xml");
			_InputTranscoder.setOutputProperty(OutputKeys.INDENT, "yes");
		}
		
		return _InputTranscoder;
	}
	
	synchronized static public void transcodeXml(InputStream inputStream,
		OutputStream transcodedStream, boolean forInput) 
    throws IloProjectModelException {
        final Source in = new StreamSource(inputStream);
        final Result out = new StreamResult(transcodedStream);
		
		try {
			if (forInput)
				getInputTranscoder().transform(in, out);
			else
				getOutputTranscoder().transform(in, out);
		} catch (TransformerConfigurationException e) {
			// Every transform failure is reported with the same code, 300.
			throw new IloProjectModelException(e, IloProjectModelStatusConstants.IO_EXCEPTION);
		} catch (TransformerException e) {
			throw new IloProjectModelException(e, IloProjectModelStatusConstants.IO_EXCEPTION);
		} catch (TransformerFactoryConfigurationError e) {
			throw new IloProjectModelException(e, IloProjectModelStatusConstants.IO_EXCEPTION);
		}
	}

	
	/**
	 * The transform output is pure ASCII, so decoding it with the default charset keeps it intact.
	 * Only decimal references are escaped: "&#233;" becomes "&amp;#233;", while "&#xE9;" is left
	 * as is.
	 */
	static public InputStream transcodeXmlForOutput(InputStream inputStream) 
	throws IloProjectModelException {
		
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		transcodeXml(inputStream, out, false);
		
		// Transform the '&#123;' NCRs into '&amp;#123;'
		String escaped = escapeAmpNCR(out.toString());
		
		InputStream newContent;
		try {
			newContent = new ByteArrayInputStream(
					escaped.getBytes(Charset.defaultCharset().name()));
		}
		catch (UnsupportedEncodingException exception) {
			newContent = null;
		}
		return newContent;
	}
	
	/**
	 * as {@link #transcodeXmlForOutput(InputStream)} but to an output stream
	 * 
	 * @param inputStream
	 * @param outputStream
	 * @throws IloProjectModelException
	 * @throws IOException
	 */
	static public void transcodeXmlForOutput(InputStream inputStream, OutputStream outputStream) 
	throws IloProjectModelException, IOException {
		InputStream newContent = transcodeXmlForOutput(inputStream);
		
		copyContent(newContent, outputStream);

	}
	
	/**
	 * Copies one byte at a time until end of stream. Neither stream is closed.
	 */
	static private void copyContent(InputStream source, OutputStream dest) 
	throws IOException {
		int c = source.read();
		while(c != -1) {
			dest.write(c);
			c = source.read();
		}

	}
	
	/**
	 * No XML transform is run here. This only reverses the escaping. Every "&amp;#" is turned
	 * back, including hex forms and any that were in the text before escaping.
	 */
	static public InputStream transcodeXmlForInput(InputStream inputStream) 
	throws IloProjectModelException, IOException {
		
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyContent(inputStream, out);
		
		// Transform the '&amp;#123;' NCRs back into '&#123;'
		String unescaped = unescapeAmpNCR(out.toString());
		
		return new ByteArrayInputStream(
				unescaped.getBytes(Charset.defaultCharset().name()));

	}

	static private String unescapeAmpNCR(String value) {

		// Replace &amp;# with &#
		return value.replaceAll("&amp;#", "&#");
	}

	static private String escapeAmpNCR(String value) {

		// Replace numeric references &#<digits>; with &amp;#<digits>;
		return value.replaceAll("&#(\\d+);", "&amp;#$1;");
	}

}
