// Stand-in for the ksoap2 library (not served by Maven Central): a named element with ordered
// properties, the request body that SyncWebService builds and WebServiceUtils reads.
package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * Stores each property's name and value in two parallel lists kept in step by index, so lookup by
 * name finds the first property added under that name.
 */
public class SoapObject {
	private final String namespace;
	private final String name;
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	public String getPropertyName(int index) {
		return names.get(index);
	}

	public boolean hasProperty(String name) {
		return names.contains(name);
	}

	public Object getProperty(String name) {
		int index = names.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.get(index);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(name).append("{");
		for (int i = 0; i < values.size(); i++) {
			builder.append(names.get(i)).append("=").append(values.get(i)).append("; ");
		}
		return builder.append("}").toString();
	}
}
